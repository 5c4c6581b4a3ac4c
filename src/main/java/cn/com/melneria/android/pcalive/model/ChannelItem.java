/*
 * A channel's id, name, type name and type, fixed once constructed. equals and hashCode use only
 * the id, so two items with the same id but different names count as equal in lists and sets, and
 * contains or remove match on id alone. toString gives just the name.
 */
package cn.com.melneria.android.pcalive.model;

public class ChannelItem {

    private int id;
    private String name;
    private String typeName;
    private int type;

    public ChannelItem(int id, String name, String typeName, int type) {
        this.id = id;
        this.name = name;
        this.typeName = typeName;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelItem && ((ChannelItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
