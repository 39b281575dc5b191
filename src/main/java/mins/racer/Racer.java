package mins.racer;

/**
 * Starts the racer: opens the main window, whose race area starts the race and the contender
 * server.
 */
public class Racer {
    public static void main(String[] args) {
        new MainFrame().setVisible(true);
    }
}
