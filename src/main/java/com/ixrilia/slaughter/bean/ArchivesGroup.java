/*
 * Holds three public int counts that the constructor sets once and callers may reassign freely.
 */
package com.ixrilia.slaughter.bean;

public class ArchivesGroup {

    public int birthNum;
    public int backLove;
    public int lifeNum;

    public ArchivesGroup(int birthNum,int backLove,int lifeNum){
        this.birthNum = birthNum;
        this.backLove = backLove;
        this.lifeNum = lifeNum;
    }
}
