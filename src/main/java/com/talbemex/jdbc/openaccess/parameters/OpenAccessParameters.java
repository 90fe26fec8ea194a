/*
 * Keeps a statement's parameters in the order they were added and hands out filtered views by long
 * versus normal and by input versus output direction. Each view is built lazily from the master
 * list on its first request and then cached, so later add calls do not change a view that has
 * already been built. All parameters should therefore be added before any getter is called.
 * atPosition looks a parameter up by its one-based position.
 */
package com.talbemex.jdbc.openaccess.parameters;

import com.talbemex.openaccess.util.UnSyncVector;

public class OpenAccessParameters
{

    /**
     * Master list in add order. Each filtered view below copies from it and keeps the same
     * relative order.
     */
    private UnSyncVector parameters;
    private UnSyncVector longInputParams;
    private UnSyncVector normalInputParams;
    private UnSyncVector normalOutputParams;
    private UnSyncVector normalParams;
    private UnSyncVector inputParams;
    private UnSyncVector outputParams;
    /**
     * Both flags are set in add and are never cleared, so they report whether any parameter of
     * that sort was ever added.
     */
    private boolean containsLongParameters;
    private boolean containsNormalParameters;

    public OpenAccessParameters() {
        parameters = new UnSyncVector();
    }

    /**
     * Method add.
     * 
     * @param param OpenAccessParameter
     */
    public void add(OpenAccessParameter param) {
        // A parameter counts as long when isLong returns true, which stream parameters do. Every
        // other parameter counts as normal.
        if (param.isLong())
            containsLongParameters = true;
        else
            containsNormalParameters = true;
        parameters.addElement(param);
    }

    public boolean containsLongParameters() {
        return containsLongParameters;
    }

    public boolean containsNormalParameters() {
        return containsNormalParameters;
    }

    /**
     * Method getNormalParams.
     * 
     * @return UnSyncVector
     */
    public UnSyncVector getNormalParams() {

        // The cached view is returned as is. A parameter added after the first call is missing
        // from it.
        if (normalParams != null) {
            return normalParams;
        }

        int paramCount = parameters.size();
        normalParams = new UnSyncVector();
        OpenAccessParameter param;
        for (int i = 0; i < paramCount; i++) {
            param = (OpenAccessParameter) parameters.elementAt(i);
            if (!param.isLong())
                normalParams.addElement(param);
        }
        return normalParams;
    }

    /**
     * Method getNormalInputParams.
     * 
     * @return UnSyncVector
     */
    public UnSyncVector getNormalInputParams() {

        // Keeps parameters that are both not long and input, so a kind that is both input and
        // output is included here.
        if (normalInputParams != null) {
            return normalInputParams;
        }

        int paramCount = parameters.size();
        normalInputParams = new UnSyncVector();
        OpenAccessParameter param;
        for (int i = 0; i < paramCount; i++) {
            param = (OpenAccessParameter) parameters.elementAt(i);
            if (!param.isLong() && param.isInput()) {
                normalInputParams.addElement(param);
            }
        }
        return normalInputParams;
    }

    /**
     * Method getNormalOutputParams.
     * 
     * @return UnSyncVector
     */
    public UnSyncVector getNormalOutputParams() {

        if (normalOutputParams != null) {
            return normalOutputParams;
        }

        int paramCount = parameters.size();
        normalOutputParams = new UnSyncVector();
        OpenAccessParameter param;
        for (int i = 0; i < paramCount; i++) {
            param = (OpenAccessParameter) parameters.elementAt(i);
            if (!param.isLong() && param.isOutput()) {
                normalOutputParams.addElement(param);
            }
        }
        return normalOutputParams;
    }

    /**
     * Method getInputParams.
     * 
     * @return UnSyncVector
     */
    public UnSyncVector getInputParams() {

        // Ignores the long flag. It includes every input and input-output parameter, long or not.
        if (inputParams != null) {
            return inputParams;
        }

        int paramCount = parameters.size();
        inputParams = new UnSyncVector();
        OpenAccessParameter param;
        for (int i = 0; i < paramCount; i++) {
            param = (OpenAccessParameter) parameters.elementAt(i);
            if (param.isInput()) {
                inputParams.addElement(param);
            }
        }
        return inputParams;
    }

    /**
     * Method getOutputParams.
     * 
     * @return UnSyncVector
     */
    public UnSyncVector getOutputParams() {

        // A parameter whose kind is both input and output appears in this view and in the input
        // view.
        if (outputParams != null) {
            return outputParams;
        }

        int paramCount = parameters.size();
        outputParams = new UnSyncVector();
        OpenAccessParameter param;
        for (int i = 0; i < paramCount; i++) {
            param = (OpenAccessParameter) parameters.elementAt(i);
            if (param.isOutput()) {
                outputParams.addElement(param);
            }
        }
        return outputParams;
    }

    /**
     * Method getLongInputParams.
     * 
     * @return UnSyncVector
     */
    public UnSyncVector getLongInputParams() {
        // Keeps long parameters that are input; long parameters refuse output holders, so no long
        // output view is built.
        if (longInputParams != null) {
            return longInputParams;
        }

        int paramCount = parameters.size();
        longInputParams = new UnSyncVector();
        OpenAccessParameter param;
        for (int i = 0; i < paramCount; i++) {
            param = (OpenAccessParameter) parameters.elementAt(i);
            if (param.isLong() && param.isInput()) {
                longInputParams.addElement(param);
            }
        }
        return longInputParams;
    }

    /**
     * Positions are one-based: position 1 returns the first added parameter, and position 3 reads
     * index 2.
     */
    public OpenAccessParameter atPosition(int position) {
        return (OpenAccessParameter) parameters.elementAt(position - 1);
    }
}
