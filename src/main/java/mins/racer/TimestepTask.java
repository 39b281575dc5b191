/*
 * Thread that calls RaceArea.advance and then sleeps 10 ms, repeatedly, until stopTask sets the
 * volatile flag checked on each pass.
 */
package mins.racer;

class TimestepTask extends Thread {
    volatile boolean finished = false;
    RaceArea raceArea;

    public TimestepTask(RaceArea raceArea) {
        this.raceArea = raceArea;
    }

    public void run() {
        while(!finished) {
            raceArea.advance();
            try {
                sleep(10);
            }
            catch (Exception ex) {
            }
        }
    }

    public void stopTask() {
        finished = true;
    }
}
