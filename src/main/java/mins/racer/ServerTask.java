/*
 * Serves contenders over TCP port 7777, one client at a time, and the thread ends if the port
 * cannot be bound. For each contender it waits for RaceArea's permission, sends "<id>?", reads one
 * XML element, builds a Model with that id and adds it; any error ends that client's exchange and
 * returns to accept.
 */
package mins.racer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import mins.simulator.Model;

import nanoxml.XMLElement;

class ServerTask extends Thread {
    Socket client = null;
    volatile boolean finished = false;
    BufferedReader in = null;
    PrintWriter out = null;
    String line = null;
    RaceArea raceArea;
    ServerSocket server = null;

    public ServerTask(RaceArea raceArea) {
        this.raceArea = raceArea;
    }

    public void run() {
        try {
            server  = new ServerSocket(7777);
        }
        catch (IOException ex) {
            return;
        }
        while(!finished) {
            try {
                client = server.accept();
            }
            catch (IOException ex) {
                continue;
            }
            // Ids restart at 10 for each connection, so contenders from successive clients can
            // share ids.
            int count = 10;
            try {
                in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                out = new PrintWriter(client.getOutputStream(), true);
            }
            catch (IOException ex) {
                continue;
            }
            try {
                while(true) {
                    //Wait for a contender to be accepted or a lane to become free
                    raceArea.waitForAccept();
                    send(count + "?");
                    XMLElement xml = new XMLElement();
                    xml.parseFromReader(in);
                    Model contender = new Model(xml);
                    contender.id = count;
                    raceArea.addContender(contender);
                    count++;
                }
            }
            catch (Exception ex) {
            }
        }
    }

    public void send(String string) {
        if(out != null) {
            // Locks the writer because both the server thread and the stepping thread's finish
            // reports write to it.
            synchronized(out) {
                try {
                    out.println(string);
                }
                catch (Exception e) {
                }
            }
        }
    }

    public void stopTask() {
        //Kill the thread task
        finished = true;
        try {
            // Closing the socket makes a blocked accept throw, so the loop then sees finished and
            // exits.
            server.close();
        }
        catch (Exception e) {
        }
    }
}
