package unnamed;

public interface ChangeListener2 {
    public abstract void onChange(String s, Object obj);
}
