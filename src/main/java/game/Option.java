/*
 * Holds an option's name, value, priority and its enabled and visible flags.
 */
package game;

public final class Option {
    public boolean enabled = true;
    public boolean visible = true;
    public String name;
    public String value;
    public int priority;

    /**
     * Only name, value and priority are kept from the arguments.
     */
    public Option(String name, String value, int priority, int flags, int code) {
        this.name = name;
        this.value = value;
        this.priority = priority;
    }
};
