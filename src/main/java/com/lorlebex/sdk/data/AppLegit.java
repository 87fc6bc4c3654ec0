package com.lorlebex.sdk.data;

/**
 * Package name, signature and legitimacy state of an app.
 */
public class AppLegit {
    public String name;
    public String signature;
    public LegitState state;

    /**
     *
     * @param name      package name
     * @param signature signature
     * @param state     legitimacy state
     */
    public AppLegit(String name, String signature, LegitState state){
        this.name = name;
        this.signature = signature;
        this.state = state;
    }

    /**
     * get legitstate
     * @return LegitState
     */
    public LegitState getState() {
        return state;
    }

    /**
     * Get package name
     *
     * @return package name
     */
    public String getName() {
        return name;
    }

    /**
     * Get signature
     *
     * @return signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     *  Set LegitState
     *
     * @param state LegitState
     */
    public void setState(LegitState state) {
        this.state = state;
    }

    /**
     *
     * @param name package name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @param signature signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }
}
