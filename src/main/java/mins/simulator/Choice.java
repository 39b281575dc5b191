/*
 * Holds a list of option names and the index of the selected one; toString returns that name, so
 * choice must stay a valid index into names.
 */
package mins.simulator;

import java.io.Serializable;

public class Choice implements Serializable{

    public Choice(String[] names, int v){
        this.names=names;
        choice=v;
    }

    public String[] getChoices(){
        return names;
    }

    /**
     * Matching ignores case; when nothing matches, the selection stays as it was.
     */
    public void select(String s){
        for (int i=0; i<names.length; i++) if (names[i].equalsIgnoreCase(s)) choice=i;
    }

    public void select(int i){
        choice=i;
    }

    public String toString(){
        return names[choice];
    }

    int choice;
    String[] names;
}
