/*
 * Holds the metadata of one listed file or directory entry and can be passed through an Android
 * Parcel. Copies can be made field by field, and two items are equal when their paths match.
 */
package com.ralnevex.rar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ListItemFile implements Parcelable {

    public String name;
    public boolean dir;
    public long size;
    public long packedSize;
    public long mtime;
    public boolean selected;
    public boolean encrypted;
    public int dictSize;
    public int flags;
    public String path;

    public ListItemFile() {
    }

    public ListItemFile(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so changing either order
     * garbles every field that follows.
     */
    protected ListItemFile(Parcel in) {
        dictSize = in.readInt();
        dir = in.readByte() != 0;
        encrypted = in.readByte() != 0;
        flags = in.readInt();
        mtime = in.readLong();
        name = in.readString();
        packedSize = in.readLong();
        selected = in.readByte() != 0;
        size = in.readLong();
        path = in.readString();
    }

    /**
     * A null name throws a NullPointerException here.
     */
    public boolean isDummy() {
        return name.equals("..") || name.equals("/");
    }

    public static final Creator<ListItemFile> CREATOR = new Creator<ListItemFile>() {
        @Override
        public ListItemFile createFromParcel(Parcel in) {
            return new ListItemFile(in);
        }

        @Override
        public ListItemFile[] newArray(int size) {
            return new ListItemFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dictSize);
        dest.writeByte((byte) (dir ? 1 : 0));
        dest.writeByte((byte) (encrypted ? 1 : 0));
        // The flags parameter hides the field of the same name, so the field is written through
        // this.
        dest.writeInt(this.flags);
        dest.writeLong(mtime);
        dest.writeString(name);
        dest.writeLong(packedSize);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeLong(size);
        dest.writeString(path);
    }

    /**
     * Copies every field. The two String fields share their references with the source.
     */
    public ListItemFile(ListItemFile f) {
        name = f.name;
        dir = f.dir;
        size = f.size;
        packedSize = f.packedSize;
        mtime = f.mtime;
        selected = f.selected;
        encrypted = f.encrypted;
        dictSize = f.dictSize;
        flags = f.flags;
        path = f.path;
    }

    /**
     * Fields not passed in keep their defaults: dir and encrypted are false, and dictSize and
     * flags are 0.
     */
    public ListItemFile(long mtime, String name, long packedSize, String path, boolean selected, long size) {
        this.mtime = mtime;
        this.name = name;
        this.packedSize = packedSize;
        this.path = path;
        this.selected = selected;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ListItemFile) {
            // Only the path is compared, so two items with the same path but different names or
            // sizes are equal. A null path on this item throws.
            return path.equals(((ListItemFile) o).path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the path, as in equals, so equal items share a hash code.
        return Objects.hashCode(path);
    }
}
