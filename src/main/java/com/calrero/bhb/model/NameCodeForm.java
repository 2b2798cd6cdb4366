/*
 * A name/code node for hierarchical selection data. Each node may carry a path, child nodes, a
 * selection flag, a letter, a parent code and parent/single flags. Identity is the code alone, so
 * equals and hashCode ignore every other field. getName(type) and getPath(type) look the code up
 * in CommonDataManager's table for the given NameCodeType. The static factories build flat lists
 * from comma-separated strings or copy just name and code from other forms. The Parcelable methods
 * write and read the same fields in the same order.
 */
package com.calrero.bhb.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrero.bhb.choice.NameCodeType;
import com.calrero.bhb.net.result.publish.KeyValueForm;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.swift.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NameCodeForm implements Parcelable {
    protected String name;
    protected String code;
    protected String[] path;
    protected List<NameCodeForm> children;//子节点

    protected boolean isSelected;//当前子节点是否被选中
    protected String letter;

    protected boolean parent = false;//当前节点是否为父节点
    protected boolean isSingle = false;//当前节点是否只能选择这一个
    /**
     * Defaults to an empty string rather than null. It is also carried through the parcel
     * round-trip.
     */
    protected String pcode="";

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public boolean isParent() {
        return parent;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Prefers the name stored in the manager's table for this code. It falls back to this form's
     * own name when the lookup returns null or no case matches the type. Example: for a code
     * missing from the ChinaDq table, the local name field is returned.
     */
    public String getName(NameCodeType type) {
        NameCodeForm baseForm = null;
        switch (type) {
            case ChinaDqType:
                baseForm = CommonDataManager.getInstance().getChinaDqInfoByCode(code);
                break;
            case ForeignDqType:
                baseForm = CommonDataManager.getInstance().getForeignDqInfoByCode(code);
                break;
            case IndustryType:
                baseForm = CommonDataManager.getInstance().getIndustryInfoByCode(code);
                break;
            case JobInfoType:
                baseForm = CommonDataManager.getInstance().getJobInfoByCode(code);
                break;
        }
        return baseForm == null ? name : baseForm.getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String[] getPath() {
        return path;
    }

    /**
     * Unlike getName there is no fallback. A missed lookup returns null even when this form has
     * its own path field set.
     */
    public String[] getPath(NameCodeType type) {
        NameCodeForm baseForm = null;
        switch (type) {
            case ChinaDqType:
                baseForm = CommonDataManager.getInstance().getChinaDqInfoByCode(code);
                break;
            case ForeignDqType:
                baseForm = CommonDataManager.getInstance().getForeignDqInfoByCode(code);
                break;
            case IndustryType:
                baseForm = CommonDataManager.getInstance().getIndustryInfoByCode(code);
                break;
            case JobInfoType:
                baseForm = CommonDataManager.getInstance().getJobInfoByCode(code);
                break;
        }
        return baseForm == null ? null : baseForm.getPath();
    }

    public void setPath(String[] path) {
        this.path = path;
    }

    public List<NameCodeForm> getChildren() {
        return children;
    }

    public void setChildren(List<NameCodeForm> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Copies only name and code. Path, children, selection state and flags are not carried over.
     */
    public KeyValueForm getKeyValueForm() {
        KeyValueForm keyValueForm = new KeyValueForm();
        keyValueForm.name = name;
        keyValueForm.code = code;

        return keyValueForm;
    }

    /**
     * Equivalent to the two-argument constructor. All other fields keep their defaults, for
     * example pcode stays "".
     */
    public static NameCodeForm createNameCodeForm(String name, String code) {
        NameCodeForm nameCodeForm = new NameCodeForm();
        nameCodeForm.name = name;
        nameCodeForm.code = code;
        return nameCodeForm;
    }

    /**
     * Returns null when code is null or empty; otherwise name must be non-null because it is split
     * unguarded. Names and codes are paired by index, and the code count sets the list length.
     * Example: name "A,B" with code "1,2,3" gives three forms, and the third has a null name.
     */
    public static ArrayList<NameCodeForm> createNameCodeForms(String name, String code) {
        ArrayList<NameCodeForm> returnValue = null;
        if (TextUtils.isEmpty(code)) {
            returnValue = null;
        } else {
            returnValue = new ArrayList<>();
            String[] names = name.split(",");
            String[] codes = code.split(",");
            // String.split drops trailing empty strings, so a code such as "," or ",," yields an
            // empty array. That case returns null instead of an empty list.
            if (codes.length == 0) {
                return null;
            }
            int len = codes.length;
            for (int i = 0; i < len; i++) {
                NameCodeForm nameCode = new NameCodeForm();
                if (names != null && i < names.length) {
                    nameCode.name = names[i];
                }
                nameCode.code = codes[i];
                returnValue.add(nameCode);
            }
        }
        return returnValue;
    }

    /**
     * Returns null rather than an empty list when forms is null or empty. Each element is a new
     * form holding only the source's name and code.
     */
    public static ArrayList<NameCodeForm> createPropertys(List<NameCodeForm> forms) {
        ArrayList<NameCodeForm> returnValue = null;
        if (ListUtils.isEmpty(forms)) {
            returnValue = null;
        } else {
            returnValue = new ArrayList<>();
            for (NameCodeForm type : forms) {
                NameCodeForm propertyTypeForm = new NameCodeForm();
                propertyTypeForm.name = type.name;
                propertyTypeForm.code = type.code;
                returnValue.add(propertyTypeForm);
            }
        }
        return returnValue;
    }

    /**
     * Wraps one name/code copy of form in a single-element list. A null form gives null.
     */
    public static ArrayList<NameCodeForm> createPropertys(NameCodeForm form) {
        ArrayList<NameCodeForm> returnValue = null;
        if (form == null) {
            returnValue = null;
        } else {
            returnValue = new ArrayList<>();
            NameCodeForm propertyTypeForm = new NameCodeForm();
            propertyTypeForm.name = form.name;
            propertyTypeForm.code = form.code;
            returnValue.add(propertyTypeForm);
        }
        return returnValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NameCodeForm that = (NameCodeForm) o;

        // Only code is compared, and two forms with null codes are equal. Adding two forms with
        // the same code to a set keeps only one, whatever their names.
        return code != null ? code.equals(that.code) : that.code == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so hash-based collections stay
        // consistent with equals.
        return code != null ? code.hashCode() : 0;
    }

    @Override
    public String toString() {
        // pcode, parent and isSingle are not included in the output.
        return "NameCodeForm{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", path=" + Arrays.toString(path) +
                ", children=" + (children == null ? "null" : children.toString()) +
                ", isSelected=" + isSelected +
                ", letter='" + letter + '\'' +
                '}';
    }

    public NameCodeForm(String name, String code) {
        super();
        this.name = name;
        this.code = code;
    }

    public NameCodeForm() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. Booleans are stored as
     * one byte each, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeStringArray(this.path);
        // Each child is written through its own writeToParcel, so the whole subtree is serialized
        // recursively.
        dest.writeTypedList(this.children);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.letter);
        dest.writeByte(this.parent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSingle ? (byte) 1 : (byte) 0);
        dest.writeString(this.pcode);
    }

    protected NameCodeForm(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.path = in.createStringArray();
        // Rebuilds the children through CREATOR, mirroring the recursive writeTypedList above.
        this.children = in.createTypedArrayList(NameCodeForm.CREATOR);
        this.isSelected = in.readByte() != 0;
        this.letter = in.readString();
        this.parent = in.readByte() != 0;
        this.isSingle = in.readByte() != 0;
        this.pcode = in.readString();
    }

    /**
     * Android uses this to recreate NameCodeForm instances and arrays from a Parcel.
     */
    public static final Creator<NameCodeForm> CREATOR = new Creator<NameCodeForm>() {
        @Override
        public NameCodeForm createFromParcel(Parcel source) {
            return new NameCodeForm(source);
        }

        @Override
        public NameCodeForm[] newArray(int size) {
            return new NameCodeForm[size];
        }
    };
}
