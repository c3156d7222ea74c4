/*
 * Holds a single shared instance; changeView accepts a status, but its switch has only a default
 * branch, so no status does anything.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

public class ContralStatusUtils {

    private static ContralStatusUtils instance = new ContralStatusUtils();

    private ContralStatusUtils(){

    }

    public static ContralStatusUtils getInstance(){
        return instance;
    }

    public void changeView(int status){
        switch (status) {
            default:
                break;
        }
    }
}
