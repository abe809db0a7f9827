package com.yk.daguan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A help topic: a group (header) with its questions, or one question whose content is the file id
 * of its PDF.
 */
public class FAQuestionEntity implements Serializable {

    /**
     * Question text; used on question entries.
     */
    private String title;
    /** Group name */
    private String valuee;
    /** File id of the answer PDF */
    private String content;
    /**
     * True for a group; its questions list holds the entries shown under it.
     */
    private boolean header;
    private List<FAQuestionEntity> questions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValuee() {
        return valuee;
    }

    public void setValuee(String valuee) {
        this.valuee = valuee;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public List<FAQuestionEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<FAQuestionEntity> questions) {
        this.questions = questions;
    }
}
