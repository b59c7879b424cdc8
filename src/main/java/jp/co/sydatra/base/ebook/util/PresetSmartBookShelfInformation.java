/*
 * Plain value holder for a preset smart bookshelf: a name, a condition string, a sync ID and a
 * section number, each with a getter and a setter. Strings start as null and section as 0, and the
 * setters store values without checks. The ProGuard Keep annotations keep the class and its public
 * members under their own names after shrinking.
 */
package jp.co.sydatra.base.ebook.util;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

/**
 * プリセットのスマート本棚の情報を保持します
 *  
 */
@Keep
@KeepPublicClassMembers
public class PresetSmartBookShelfInformation {
    private String name = null;
    private String condition = null;
    private String syncId = null;
    private int section = 0;
    
    /**
     * 条件の文字列が返ります
     */
    public String getCondition() {
        return condition;
    }
    
    /**
     * 本棚の名称を返します
     */
    public String getName() {
        return name;
    }
    
    /**
     * セクションのID
     */
    public int getSection() {
        return section;
    }
    
    /**
     * 同期対象のIDを返します
     */
    public String getSyncId() {
        return syncId;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }
}
