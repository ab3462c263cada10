package unnamed;

public final class XmlAttribute {
    /**
     * The attribute's name.
     */
    private String name;

    /**
     * The attribute's value.
     */
    private String value;

    /**
     * Constructs a <code>XmlAttribute</code> with given name and value.
     * 
     * @param name the name of the attribute
     * @param value the value of the attribute
     * @throws NullPointerException if <code>name</code> or <code>value</code>
     *             is <code>null</code>
     */
    public XmlAttribute(String name, String value) {
        this.name = new String(name);
        this.value = new String(value);
    }

    /**
     * Get the attribute's name.
     * 
     * @return the attribute's name
     */
    public final String getName() {
        return name;
    }

    /**
     * Get the attribute's value.
     * 
     * @return the attribute's value
     */
    public final String getValue() {
        return value;
    }

    /**
     * Returns a representation in XML markup of this <code>XmlAttribute</code>.
     * The XML entities will be escaped.
     * 
     * @return a representation in XML markup of this <code>XmlAttribute</code>
     */
    public final String toString() {
        StringBuffer buf = new StringBuffer(" ");

        buf.append(this.name);

        buf.append("='");
        buf.append(TextUtil.escapeXml(this.value));
        buf.append("' ");

        return buf.toString();
    }

}
