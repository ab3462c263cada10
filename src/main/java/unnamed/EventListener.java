package unnamed;

public interface EventListener {
    /**
     * The type of the value depends on the key, so implementations check the key before casting.
     */
    public abstract void onChange(String s, Object obj);
}
