package com.lorlebex.sdk.data;

/**
 * A key/value pair of statistics info.
 */
public class StatInfo {

    public String key;
    public String value;

    /**
     * value starts null until setValue is called; key may also be null, since nothing checks it.
     */
    public StatInfo(String key){
        this.key = key ;
    }

    /**
     * Get Key
     *
     * @return Key
     */
    public String getKey() {
        return key;
    }

    /**
     * Get Value
     *
     * @return Value
     */
    public String getValue() {
        return value;
    }

    /**
     * Set Key
     *
     * @param key key
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Set Value
     *
     * @param value value
     */
    public void setValue(String value) {
        this.value = value;
    }

}
