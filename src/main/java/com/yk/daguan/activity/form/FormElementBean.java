package com.yk.daguan.activity.form;

import com.yk.daguan.entity.KeyValuePair;

import java.util.List;

/**
 * One element of an asset form (a JSON list of these, read by FormController): its row type, the
 * label, the key its value is sent under and how it is filled in.
 */
public class FormElementBean {
    /** input, inputWithText, text, date, spin, addr, action, images, imagesWithText, members, multi, work_record_calculate, blank, area */
    private String type;
    /** The row's label */
    private String name;
    /** The key the value is read and sent under */
    private String requestKey;
    /** The keys of an element that sends several values (multi, imagesWithText, work_record_calculate) */
    private List<String> requestKeyList;
    /** A fixed value: the text of a text row, the button of an action row */
    private String value;
    /**
     * Kept as given by the JSON; like every field here, it stays null when the key is absent.
     */
    private String hint;
    /** A short text beside or under the input */
    private String tip;
    /** "num" for a number input */
    private String inputType;
    /** More than "1" makes a multi-line input */
    private String lines;
    /** "0": must be filled in */
    private String isNoNull;
    /** "1" editable, "0" read-only; empty keeps the form's default */
    private String enable;
    /** The app dictionary key whose entries are the options */
    private String dicKey;
    /** The choices of a spin row */
    private List<KeyValuePair> options;
    /** More settings of the row, as JSON text (e.g. {"len":20}) */
    private String extras;
    /** The value the row starts with (set by FormController from the default data) */
    private KeyValuePair defaultValue;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * element; it is null when the JSON has no list.
     */
    public List<String> getRequestKeyList() {
        return requestKeyList;
    }

    public void setRequestKeyList(List<String> requestKeyList) {
        this.requestKeyList = requestKeyList;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    /**
     * The count is kept as text. Anything that needs it as a number must parse it and cope with
     * null or non-numeric values.
     */
    public String getLines() {
        return lines;
    }

    public void setLines(String lines) {
        this.lines = lines;
    }

    /**
     * Kept as text, not a boolean, so the flag is whatever text the JSON held, for example "0" or
     * null.
     */
    public String getIsNoNull() {
        return isNoNull;
    }

    public void setIsNoNull(String isNoNull) {
        this.isNoNull = isNoNull;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getDicKey() {
        return dicKey;
    }

    public void setDicKey(String dicKey) {
        this.dicKey = dicKey;
    }

    public List<KeyValuePair> getOptions() {
        return options;
    }

    public void setOptions(List<KeyValuePair> options) {
        this.options = options;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public KeyValuePair getDefaultValue() {
        return defaultValue;
    }

    /**
     * Replaces any earlier default; passing null clears it.
     */
    public void setDefaultValue(KeyValuePair defaultValue) {
        this.defaultValue = defaultValue;
    }
}
