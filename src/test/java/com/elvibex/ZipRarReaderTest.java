/*
 * Drives ZipRarReaderActivity the way the app reaches it, on archives built in memory here. tap
 * stores the archive as the one entry the file list shows, starts FileListActivity for a category,
 * clicks the row, and wraps the started intent in an uncreated controller. open then runs the
 * whole lifecycle and waits, through until and listed, for the progress layout to hide. The
 * builders make a plain zip from name/text pairs, a ZipCrypto zip by hand with its own key
 * schedule and CRC, and a one-file RAR 4 from raw blocks; tar.gz and 7z come from Commons
 * Compress. Checks read the visible list through names and the extracted files through folder.
 */
package com.elvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvibex.model.Constants;
import com.elvibex.model.FileItemInfo;
import com.elvibex.ui.filelist.FileListActivity;
import com.elvibex.ui.home.FragmentCategory;
import com.elvibex.ui.reader.TxtReaderActivity;
import com.elvibex.ui.reader.ZipRarReaderActivity;
import com.elvibex.ui.search.SearchActivity;
import com.elvibex.utils.PreferencesUtil;
import com.prilaria.viewer.doc.pdf.R;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The Zip / RAR reader, opened as the app opens it, on archives made here. */
@RunWith(RobolectricTestRunner.class)
public class ZipRarReaderTest {
    /**
     * Name/content pairs for three entries, two inside folders and one at the root, so both the
     * list's base names and the folder tree on disk can be checked.
     */
    static final String[] FILES = {"docs/b.txt", "bee", "a.csv", "x,y", "docs/sub/c.png", "png"};
    /**
     * String id of the Zip category's title, passed as the category the file list opens under.
     */
    static final int ZIP = R.string.main_item_title_zip;

    /**
     * Reads the arguments two at a time as name then text, so an odd count fails on the missing
     * text; entries keep ZipOutputStream's default compression.
     */
    static byte[] zip(String... nameText) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            for (int i = 0; i < nameText.length; i += 2) {
                z.putNextEntry(new ZipEntry(nameText[i]));
                z.write(nameText[i + 1].getBytes());
            }
        }
        return bytes.toByteArray();
    }

    static int crc(byte[] b) {
        CRC32 c = new CRC32();
        c.update(b);
        // The cast keeps the low 32 bits of the CRC, the same bit pattern the headers store.
        return (int) c.getValue();
    }

    static ByteBuffer buf(int size) {
        // Little-endian, because zip and RAR header fields are stored low byte first.
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    static byte[] bytes(ByteBuffer b) {
        // Buffers are allocated larger than needed, so only the bytes up to the write position
        // make up the archive.
        return Arrays.copyOf(b.array(), b.position());
    }

    /** One stored entry under traditional PKWARE (ZipCrypto) encryption. */
    static byte[] encryptedZip(String name, String text, String password) {
        // body is the 12-byte encryption header followed by the encrypted text; since the entry is
        // stored, the compressed size is the plain size plus those 12 bytes.
        byte[] data = text.getBytes(), n = name.getBytes(), body = new byte[12 + data.length];
        int crc = crc(data);
        // Fixed starting keys of the traditional scheme, which each password byte then updates in
        // turn.
        long[] key = {0x12345678L, 0x23456789L, 0x34567890L};
        for (byte b : password.getBytes()) keys(key, b & 0xff);
        for (int i = 0; i < body.length; i++) {
            // Header bytes 0 to 10 are filler, i * 37, so byte 3 is 111 before encryption. Byte 11
            // is the CRC's top byte, which a reader compares after decrypting the header to detect
            // a wrong password. The text follows.
            int plain = (i < 11 ? i * 37 : i == 11 ? crc >>> 24 : data[i - 12]) & 0xff;
            // The keystream byte is bits 8 to 15 of t * (t ^ 1), where t is key[2] with bit 1 set,
            // cut to 16 bits. The keys then advance with the plain byte, not the encrypted one, so
            // a reader decrypting in order stays in step.
            long t = (key[2] | 2) & 0xffff;
            body[i] = (byte) (plain ^ ((t * (t ^ 1)) >>> 8));
            keys(key, plain);
        }
        // A capacity of 200 plus two copies of the name plus the body leaves room for the local
        // header, the central entry and the end record.
        ByteBuffer z = buf(200 + 2 * n.length + body.length).putInt(0x04034b50).putInt(0x10014);
        z.putShort((short) 0).putInt(0x210000).putInt(crc).putInt(body.length).putInt(data.length)
                .putInt(n.length).put(n).put(body);
        // The central directory starts here; its offset cd and its size end - cd go into the end
        // record.
        int cd = z.position();
        // The central entry repeats the local header's flags, method, CRC and sizes; its sixteen
        // zero bytes leave the extra and comment fields empty and point the entry at offset 0,
        // where the local header starts.
        z.putInt(0x02014b50).putInt(0x140014).putInt(1).putInt(0x210000).putInt(crc).putInt(body.length)
                .putInt(data.length).putShort((short) n.length).putLong(0).putLong(0).put(n);
        int end = z.position();
        // The end record holds the directory size and offset computed above and ends with an empty
        // comment.
        return bytes(z.putInt(0x06054b50).putInt(0).putInt(0x10001).putInt(end - cd).putInt(cd).putShort((short) 0));
    }

    /**
     * One byte of the reflected CRC-32 update without the final inversion, the running form the
     * key schedule uses.
     */
    static long crcByte(long c, int b) {
        c ^= b;
        for (int k = 0; k < 8; k++) c = (c & 1) != 0 ? 0xEDB88320L ^ (c >>> 1) : c >>> 1;
        return c;
    }

    /**
     * Advances the three keys by one plain byte: key[0] is a running CRC, key[1] a 32-bit linear
     * congruential step fed by key[0]'s low byte, and key[2] a running CRC fed by key[1]'s top
     * byte.
     */
    static void keys(long[] key, int b) {
        key[0] = crcByte(key[0], b);
        key[1] = ((key[1] + (key[0] & 0xff)) * 134775813 + 1) & 0xffffffffL;
        key[2] = crcByte(key[2], (int) (key[1] >>> 24));
    }

    /** A RAR 4 archive of one stored file. */
    static byte[] rar(String name, String text) {
        // The archive opens with a fixed seven-byte start, followed by three blocks, with the
        // file's raw bytes written between the second and the third.
        byte[] n = name.getBytes(), d = text.getBytes();
        ByteBuffer b = buf(100 + n.length + d.length).put(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0});
        block(b, 0x73, 0, new byte[6]);
        // Packed and unpacked sizes are both d.length because the data is stored; the text's CRC
        // and the name length come before the name itself.
        block(b, 0x74, 0x8000, bytes(buf(25 + n.length).putInt(d.length).putInt(d.length).put((byte) 3)
                .putInt(crc(d)).putInt(0x210000).putShort((short) 0x3014).putShort((short) n.length)
                .putInt(0x81a4).put(n)));
        // The text's bytes sit right after the file block's header, and a closing block follows
        // them.
        block(b.put(d), 0x7b, 0x4000, new byte[0]);
        return bytes(b);
    }

    /**
     * Writes one block: two bytes holding the low half of the CRC-32 of the rest of the header,
     * then type, flags and a header size of 7 + rest.length. The 7 counts two checksum bytes, one
     * type byte, two flag bytes and two size bytes, so a block with six rest bytes has size 13.
     */
    static void block(ByteBuffer out, int type, int flags, byte[] rest) {
        byte[] h = bytes(buf(5 + rest.length).put((byte) type).putShort((short) flags)
                .putShort((short) (7 + rest.length)).put(rest));
        out.putShort((short) crc(h)).put(h);
    }

    /** The names shown in the screen's list, top to bottom. */
    static List<String> names(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycleView);
        // Measuring and laying out at 1080 by 5000 makes the RecyclerView bind its rows as child
        // views, since it has none before a layout pass; the height fits every row these tests
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            // Rows whose name view is not shown are left out.
            if (name.isShown()) out.add(name.getText().toString());
        }
        return out;
    }

    static View row(Activity a, String name) {
        // The position in names is used as the child index, which lines up as long as every row's
        // name is shown.
        int i = names(a).indexOf(name);
        assertTrue(name + " not in " + names(a), i >= 0);
        return ((RecyclerView) a.findViewById(R.id.recycleView)).getChildAt(i);
    }

    static File folder() {
        // The app's extraction folder, where archive contents are written under their inner paths.
        return Constants.Companion.getEXTRACT_FOLDER_PATH();
    }

    /**
     * Robolectric gives each test other storage, while a phone's stays put: use the storage the
     * app's static paths (extraction folder, storage list, file provider) took first in this JVM,
     * and start from an empty extraction folder.
     */
    @Before
    public void oneStorage() {
        AppRun.grantStorage();
    }

    /** Taps the archive in its category's file list (ZIP or RAR): the reader the app starts. */
    static ActivityController<ZipRarReaderActivity> tap(String name, byte[] data, int category) throws Exception {
        // put writes the archive into storage, and the FileItemInfo carries only its name and
        // path.
        File arc = AppRun.put(name, data);
        FileItemInfo item = new FileItemInfo();
        item.setName(arc.getName());
        item.setPath(arc.getPath());
        // The list to show is saved under this preference key, so the file list opened next holds
        // just this archive.
        PreferencesUtil.Companion.putFileItemInfoListToPref("PREF_KEY_CLICK_FILE_LIST_DATA", List.of(item));
        Intent i = new Intent(AppRun.app(), FileListActivity.class);
        i.putExtra(FragmentCategory.class.getSimpleName(), AppRun.app().getString(category));
        Activity list = AppRun.start(i);
        AppRun.settle(200);
        row(list, arc.getName()).performClick();
        // The reader is built from the intent the list started but is not yet created, so each
        // caller chooses which lifecycle steps run and when.
        return Robolectric.buildActivity(ZipRarReaderActivity.class, shadowOf(AppRun.app()).getNextStartedActivity());
    }

    static ActivityController<ZipRarReaderActivity> open(String name, byte[] data, int category) throws Exception {
        // setup runs create, start, postCreate, resume and visible in turn.
        ActivityController<ZipRarReaderActivity> c = tap(name, data, category).setup();
        listed(c.get());
        return c;
    }

    static void until(BooleanSupplier done) {
        // Polls up to 100 times, running 100 ms of queued work each time, about ten seconds in
        // all, then fails if the condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) AppRun.settle(100);
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the extraction to end in the list. */
    static void listed(Activity a) {
        // The progress layout hides once extraction ends, including for an archive that lists
        // nothing.
        until(() -> a.findViewById(R.id.layout_progress_update).getVisibility() != View.VISIBLE);
    }

    static AlertDialog asked(AlertDialog before) {
        // Waits for a showing dialog other than before, so passing the previous password dialog
        // waits for the next one; null waits for the first.
        until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String read(String name) throws Exception {
        // Paths are relative to the extraction folder and keep the archive's folders, as in
        // "docs/sub/c.png".
        return Files.readString(new File(folder(), name).toPath());
    }

    @Test
    public void progressThenListOfExtractedFiles() throws Exception {
        ActivityController<ZipRarReaderActivity> c = tap("Download/pack.zip", zip(FILES), ZIP);
        // Only create runs here, so the progress state can be read before extraction gets going
        // and a watcher attached to the percent text.
        ZipRarReaderActivity a = c.create().get();
        TextView percent = a.findViewById(R.id.tv_percent);
        // The first record is the visibility and text right after create; View.VISIBLE is 0, so it
        // reads "0 0%".
        List<String> seen = new ArrayList<>(List.of(a.findViewById(R.id.layout_progress_update).getVisibility() + " " + percent.getText()));
        percent.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int i, int j, int k) {}
            public void onTextChanged(CharSequence t, int i, int j, int k) {}
            public void afterTextChanged(Editable t) {
                seen.add(t.toString());
            }
        });
        c.start().postCreate(null).resume().visible();
        listed(a);
        assertEquals(View.VISIBLE + " 0%", seen.get(0));
        assertTrue(seen.toString(), seen.contains("100% Complete"));
        // On the way the percent passes through "100% Complete", and its last text is "100%".
        assertEquals("100%", seen.get(seen.size() - 1));
        // The list shows three rows under base names only, while the file on disk keeps its
        // folders.
        assertEquals(3, names(a).size());
        assertTrue(names(a).containsAll(List.of("a.csv", "b.txt", "c.png")));
        assertEquals("png", read("docs/sub/c.png"));
    }

    @Test
    public void sortByNameAndSearch() throws Exception {
        ZipRarReaderActivity a = open("sort.zip", zip(FILES), ZIP).get();
        // The by-name option in the sort dialog orders the rows alphabetically.
        a.findViewById(R.id.imv_action_default).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_order_by_name).performClick();
        assertEquals(List.of("a.csv", "b.txt", "c.png"), names(a));

        a.findViewById(R.id.imvActionSearch).performClick();
        // The search button opens SearchActivity, which searches the same extracted files.
        Activity search = AppRun.next();
        assertEquals(SearchActivity.class, search.getClass());
        AppRun.settle(300);
        ((EditText) search.findViewById(R.id.edt_search)).setText("B.T");
        AppRun.settle(100);
        assertEquals(List.of("b.txt"), names(search));
    }

    @Test
    public void tapDocumentOpensReaderOtherFileGoesToAnotherApp() throws Exception {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.View");
        ShadowPackageManager pm = shadowOf(AppRun.app().getPackageManager());
        pm.addActivityIfNotPresent(gallery);
        IntentFilter images = new IntentFilter(Intent.ACTION_VIEW);
        images.addCategory(Intent.CATEGORY_DEFAULT);
        images.addDataType("image/*");
        pm.addIntentFilterForActivity(gallery, images);
        ZipRarReaderActivity a = open("tap.zip", zip(FILES), ZIP).get();

        // The png goes to another app: the intent carries image/png and a URI that the content
        // resolver reads back as the extracted bytes.
        row(a, "c.png").performClick();
        Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " image/png", other.getAction() + " " + other.getType());
        assertEquals("png", new String(a.getContentResolver().openInputStream(other.getData()).readAllBytes()));

        // The txt opens the app's own text reader, which shows the extracted text.
        row(a, "b.txt").performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TxtReaderActivity.class.getName(), open.getComponent().getClassName());
        Activity reader = AppRun.start(open);
        AppRun.settle(500);
        assertTrue(AppRun.texts(reader.getWindow().getDecorView()).contains("bee"));
    }

    @Test
    public void encryptedZipAsksPasswordUntilRight() throws Exception {
        // setup starts extraction, and the encrypted entry makes the reader ask for a password
        // before listing anything.
        ZipRarReaderActivity a = tap("secret.zip", encryptedZip("note.txt", "hidden text", "s3cret"), ZIP).setup().get();
        AlertDialog ask = asked(null);
        ((EditText) ask.findViewById(R.id.edt_input)).setText("wrong");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password leaves a toast and a new dialog, which is waited for by passing the old
        // one.
        AlertDialog again = asked(ask);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Wrong password for "));
        ((EditText) again.findViewById(R.id.edt_input)).setText("s3cret");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        listed(a);
        assertEquals(List.of("note.txt"), names(a));
        // The right password decrypts the text and writes it under its name in the extraction
        // folder.
        assertEquals("hidden text", read("note.txt"));
    }

    @Test
    public void cancelPasswordLeaves() throws Exception {
        ActivityController<ZipRarReaderActivity> c = tap("locked.zip", encryptedZip("dir/n.txt", "x", "pw"), ZIP).setup();
        // The negative button on the first password dialog.
        asked(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle(100);
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // After destroy, the extraction thread must end within five seconds, and the extraction
        // folder must be gone.
        c.get().getExtractThread().join(5000);
        assertFalse(c.get().getExtractThread().isAlive());
        assertFalse(folder().exists());
    }

    @Test
    public void leavingDeletesExtractionFolder() throws Exception {
        ActivityController<ZipRarReaderActivity> c = open("leave.zip", zip(FILES), ZIP);
        // Reading first shows the folder existed, so its absence after destroy follows from
        // leaving.
        assertEquals("bee", read("docs/b.txt"));
        c.get().findViewById(R.id.imvBack).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertFalse(folder().exists());
    }

    /** tar.gz from the Zip list, rar from the Rar list, 7z from another app (ACTION_VIEW). */
    @Test
    public void tarGzRarAnd7z() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(bytes))) {
            TarArchiveEntry e = new TarArchiveEntry("dir/t.txt");
            // A tar entry's size must be set before it is written; 2 matches "tt".
            e.setSize(2);
            tar.putArchiveEntry(e);
            tar.write("tt".getBytes());
            tar.closeArchiveEntry();
        }
        // The tgz is opened from the Zip category's list.
        ActivityController<ZipRarReaderActivity> tgz = open("t.tgz", bytes.toByteArray(), ZIP);
        assertEquals(List.of("t.txt"), names(tgz.get()));
        tgz.pause().stop().destroy();

        ActivityController<ZipRarReaderActivity> rar = open("r.rar", rar("rdir/r.txt", "rar text"), R.string.main_item_title_rar);
        assertEquals(List.of("r.txt"), names(rar.get()));
        assertEquals("rar text", read("rdir/r.txt"));
        rar.pause().stop().destroy();

        // The 7z is written straight into storage and opened by ACTION_VIEW on its file URI, as
        // another app would hand it over, without any list.
        File sz = new File(AppRun.storage(), "s.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(sz)) {
            SevenZArchiveEntry e = new SevenZArchiveEntry();
            e.setName("d/s.txt");
            out.putArchiveEntry(e);
            out.write("ss".getBytes());
            out.closeArchiveEntry();
        }
        Activity viewer = AppRun.run(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sz)), 300);
        assertEquals(ZipRarReaderActivity.class, viewer.getClass());
        listed(viewer);
        assertEquals(List.of("s.txt"), names(viewer));
    }

    /** A cut zip keeps the entries before the cut; a file that is no archive lists nothing. */
    @Test
    public void brokenArchives() throws Exception {
        byte[] z = zip(FILES);
        // Keeping the first half of the bytes drops the central directory at the end, and the test
        // expects the two entries written before the cut to be listed.
        ActivityController<ZipRarReaderActivity> cut = open("cut.zip", Arrays.copyOf(z, z.length / 2), ZIP);
        // The names are sorted before comparing, so the check does not depend on the listing
        // order.
        assertEquals(List.of("a.csv", "b.txt"), names(cut.get()).stream().sorted().toList());
        // The third entry lay past the cut and must not be extracted.
        assertFalse(new File(folder(), "docs/sub/c.png").exists());
        cut.pause().stop().destroy();

        assertEquals(List.of(), names(open("junk.zip", "not an archive".getBytes(), ZIP).get()));
        // A file that is not an archive still ends extraction with an empty list and a log line
        // naming it.
        assertTrue(ShadowLog.getLogsForTag("ZipRarReaderActivity").stream()
                .anyMatch(l -> l.msg.endsWith("junk.zip is not a valid archive")));
    }
}
