/*
 * Carries one paragraph entry (number, text and type) built through the three-argument
 * constructor, since no no-arg constructor is declared, and prints readably through toString.
 */
package com.zj.ydy.ui.companydatail.bean;

import java.io.Serializable;

public class CreateNewsBean implements Serializable{
    /**
     * A fixed serialVersionUID keeps the serial identifier stable when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;
    private int pNum;
    private String paragraph;
    private String paragraphType;

    public CreateNewsBean(int pNum, String paragraph, String paragraphType) {
        this.pNum = pNum;
        this.paragraph = paragraph;
        this.paragraphType = paragraphType;
    }
    public int getPNum() {
        return pNum;
    }

    public void setPNum(int pNum) {
        this.pNum = pNum;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getParagraphType() {
        return paragraphType;
    }

    public void setParagraphType(String paragraphType) {
        this.paragraphType = paragraphType;
    }

    @Override
    public String toString() {
        // Quotes paragraph and paragraphType but not pNum, so new CreateNewsBean(2, "ab", "t")
        // prints CreateNewsBean{pNum=2, paragraph='ab', paragraphType='t'}, and a null text prints
        // as 'null'.
        return "CreateNewsBean{" +
                "pNum=" + pNum +
                ", paragraph='" + paragraph + '\'' +
                ", paragraphType='" + paragraphType + '\'' +
                '}';
    }
}
