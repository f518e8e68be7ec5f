/*
 * Mutable bean with a guid and a name, both null until set; the empty constructor lets frameworks
 * build it before filling it.
 */
package com.ralravia.test.entities;

public class NuixItem {

    private String guid;
    private String name;

    public NuixItem() {
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
