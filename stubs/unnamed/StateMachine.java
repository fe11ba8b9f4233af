// Stands in for a state machine stepped one state forward at a time.
package unnamed;

public final class StateMachine {
    public int state;

    public static void advance(StateMachine machine) {
        machine.state++;
    }
}
