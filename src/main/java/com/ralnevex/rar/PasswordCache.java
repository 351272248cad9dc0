/*
 * Remembers archive passwords for the process, each tied either to one file, matched by name,
 * modification time and size, or to the "*" entry that matches any name. addPassword purges
 * expired entries, stores an XOR-masked clone and drops earlier entries of the same name.
 * getPassword returns an unmasked copy of the first live match and restarts its timer. Wiping and
 * removal zero each password array before the entry leaves the list.
 */
package com.ralnevex.rar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public enum PasswordCache {
    INSTANCE;
    public static final String GLOBAL_PASSWORD = "*";
    /**
     * One minute in milliseconds: 1 * 60 * 1000 = 60000.
     */
    public static final long DEFAULT_TIME_TO_EXPIRE = 1 * 60 * 1000;
    private ArrayList<Item> cache = new ArrayList<>();
    private int encKey;

    /**
     * XOR with i + encKey is its own inverse, so calling this twice with the same encKey restores
     * the original chars; getPassword relies on that.
     */
    private void encryptPassword(char[] pwd)
    {
        for (int i=0;i<pwd.length;i++)
            pwd[i]^=i+encKey;
    }

    public static PasswordCache getInstance() {
        PasswordCache instance = INSTANCE;
        if (instance.encKey == -1) {
            instance.encKey = (int) System.currentTimeMillis();
        }
        return instance;
    }

    public void addPassword(String fileName,char []pwd,long remember)
    {
        deleteOld();
        Item item=new Item();
        // File entries are stored only when the file exists, and they record its mtime and size,
        // so a later change to the file makes getPassword skip them.
        if (!fileName.equals(GLOBAL_PASSWORD))
        {
            ExFile file = new ExFile(fileName);
            if (!file.exists())
                return;
            item.mtime = file.lastModified();
            item.size = file.length();
        }

        item.name = fileName;
        // The cache keeps its own copy, so the caller may wipe pwd afterwards.
        item.password=pwd.clone();
        item.lastUse = System.currentTimeMillis();
        item.remember=remember;
        encryptPassword(item.password);
        // A new password replaces any earlier one under the same name, which lookups would find first.
        for (Iterator<Item> i = cache.iterator(); i.hasNext(); ) {
            Item old = i.next();
            if (old.name.equals(fileName)) {
                Arrays.fill(old.password, '\0');
                i.remove();
            }
        }
        cache.add(item);
    }

    // check the list and delete expired entries
    public void deleteOld()
    {
        long currentTime = System.currentTimeMillis();
        for (Iterator<Item> i = cache.iterator(); i.hasNext(); ) {
            Item item = i.next();
            // Expiry is inclusive: with lastUse 1000 and remember 60000, the entry is dropped at
            // time 61000.
            if (currentTime - item.lastUse >= item.remember)
            {
                Arrays.fill(item.password, '\0');
                i.remove();
            }
        }
    }

    public char[] getPassword(String fileName) {
        ExFile file = new ExFile(fileName);
        long mtime = file.exists() ? file.lastModified() : 0;
        long size = file.exists() ? file.length() : 0;
        long currentTime = System.currentTimeMillis();
        for (Item item : cache) {
            // Expired entries are only skipped here; deleteOld is what removes them.
            if (currentTime - item.lastUse >= item.remember)
                continue;
            // List order decides, so a global entry earlier in the list wins over a later entry
            // for this exact file.
            if (item.name.equals(GLOBAL_PASSWORD) || (item.name.equals(fileName) && item.mtime == mtime && item.size == size)) {
                item.lastUse = currentTime;
                char[] pwd = item.password.clone();
                encryptPassword(pwd);
                return pwd;
            }
        }
        return null;
    }

    // Add global password.
    public void remember(char[] pwd,int mins)
    {
        addPassword(GLOBAL_PASSWORD,pwd,mins*60*1000);
    }

    public void reset() {
        for (Iterator<Item> i = cache.iterator(); i.hasNext(); ) {
            Item item = i.next();
            Arrays.fill(item.password, '\0');
        }
        cache.clear();
    }

    class Item {
        String name;
        long size;
        long mtime;
        long lastUse;
        long remember;
        char[] password;
    }
}
