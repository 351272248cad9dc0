// Stand-in for com.wxiwei.office.officereader.AppActivity, the office document renderer the app's
// Txt/Doc/Excel/PowerPoint readers extend (its library is not available here). Instead of laying the
// document out, it shows the file named by the intent as plain text in a scrolling TextView: read as
// it is for txt and csv, extracted with Apache POI for doc, docx, xls, xlsx, xlsm, ppt and pptx.
package com.wxiwei.office.officereader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra("filePath");
        Uri uri = intent.getParcelableExtra("fileUri");
        if (uri == null) uri = intent.getData();
        String name = intent.getStringExtra("fileName");
        if (TextUtils.isEmpty(name)) {
            name = !TextUtils.isEmpty(path) ? new File(path).getName()
                    : uri != null ? uri.getLastPathSegment() : null;
        }
        if (name == null) name = "";
        setTitle(name);

        TextView text = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        // The app's theme has no action bar, so the title is shown above the text.
        TextView title = new TextView(this);
        title.setText(name);
        title.setTextSize(20);
        title.setPadding(pad, pad, pad, 0);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(title);
        page.addView(scroll);
        setContentView(page);

        try (InputStream in = open(path, uri)) {
            text.setText(extract(in, name.toLowerCase(Locale.ROOT)));
        } catch (Exception e) {
            text.setText("Can't read this file: "
                    + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName()));
        }
    }

    /** The file at path when it exists, else the URI's file (file:) or content (content:). */
    private InputStream open(String path, Uri uri) throws IOException {
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) return new FileInputStream(path);
        if (uri == null) throw new FileNotFoundException(TextUtils.isEmpty(path) ? "no file given" : path);
        if ("file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("cannot open " + uri);
        return in;
    }

    private static String extract(InputStream in, String name) throws Exception {
        if (name.endsWith(".doc")) {
            try (WordExtractor extractor = new WordExtractor(in)) {
                return extractor.getText();
            }
        } else if (name.endsWith(".docx")) {
            try (XWPFWordExtractor extractor = new XWPFWordExtractor(new XWPFDocument(in))) {
                return extractor.getText();
            }
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx") || name.endsWith(".xlsm")) {
            return sheetsText(in);
        } else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
            try (SlideShowExtractor<?, ?> extractor =
                         new SlideShowExtractor<>(SlideShowFactory.create(in))) {
                return extractor.getText();
            }
        } else if (name.endsWith(".txt") || name.endsWith(".csv")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        throw new IOException("unsupported file type");
    }

    /** Each sheet's name, then its rows with the cells' shown text separated by tabs. */
    private static String sheetsText(InputStream in) throws IOException {
        StringBuilder out = new StringBuilder();
        DataFormatter formatter = new DataFormatter();
        formatter.setUseCachedValuesForFormulaCells(true);
        try (Workbook workbook = WorkbookFactory.create(in)) {
            for (Sheet sheet : workbook) {
                out.append(sheet.getSheetName()).append('\n');
                for (Row row : sheet) {
                    for (int i = 0; i < row.getLastCellNum(); i++) {
                        if (i > 0) out.append('\t');
                        Cell cell = row.getCell(i);
                        if (cell != null) out.append(formatter.formatCellValue(cell));
                    }
                    out.append('\n');
                }
                out.append('\n');
            }
        }
        return out.toString();
    }
}
