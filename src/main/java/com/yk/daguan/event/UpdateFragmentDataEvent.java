/*
 * Carries a string naming the current fragment, set through the constructor or setCurrentFrag; it
 * is not checked for null.
 */
package com.yk.daguan.event;

public class UpdateFragmentDataEvent {
    private String currentFrag;

    public UpdateFragmentDataEvent(String currentFrag_){
        this.currentFrag=currentFrag_;
    }

    public String getCurrentFrag() {
        return currentFrag;
    }

    public void setCurrentFrag(String currentFrag) {
        this.currentFrag = currentFrag;
    }
}
