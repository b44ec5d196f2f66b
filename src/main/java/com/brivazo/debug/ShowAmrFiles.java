/*
 * Activity that shows every file under the "dist" folder of the temporary cache directory, grouped
 * by the simple name of its containing directory, with each file's last-modified time. onCreate
 * prepares the date formatter and the map. It then lets the recursive getFiles fill the map and
 * finally writes the map into a scrollable TextView.
 */
package com.brivazo.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.webcontainer4android.R;
import com.brivazo.hdp.bundle.manager.CacheManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShowAmrFiles extends Activity {

    private TextView mTextView;
    /**
     * Keyed by directory name, not path, so two folders with the same name keep only the list
     * stored last. Since a parent stores its list after recursing into its children, the outer
     * folder wins.
     */
    private HashMap<String, ArrayList<String>> allFiles;

    private SimpleDateFormat df;

    /**
     * One Calendar is reused for every file; cal and df must be set before getFiles runs, as
     * onCreate does.
     */
    private Calendar cal;

    public ShowAmrFiles() {
        try {
            Class<BreakPreverified> c = BreakPreverified.class;
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_amr_files);
        mTextView = (TextView) findViewById(R.id.show_amr_files);
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        cal = Calendar.getInstance();
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        allFiles = new HashMap<String, ArrayList<String>>();
        String directoryPath = CacheManager.getInstance(getApplicationContext()).getTmpCacheDir()
            .getPath()
            + "/dist";

        File dirs = new File(directoryPath);
        // Without the dist folder the map stays empty and nothing is shown.
        if (dirs.exists()) {
            getFiles(directoryPath);
        }

        // HashMap iteration gives the directories in no set order.
        Iterator<Map.Entry<String, ArrayList<String>>> iterator = allFiles.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<String>> entry = iterator.next();
            String dir = entry.getKey();
            mTextView.append("/" + dir + ":" + "----" + "\n");
            ArrayList<String> files = entry.getValue();
            for (String file : files) {
                mTextView.append("\t\t\t" + "|----" + file + "\n");
            }
        }
    }

    void getFiles(String filePath) {
        ArrayList<String> filelist = new ArrayList<String>();
        File root = new File(filePath);
        File[] files = root.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                getFiles(file.getAbsolutePath());
            } else {
                long time = file.lastModified();
                cal.setTimeInMillis(time);
                String fileName = file.getName();
                String fileTime = df.format(cal.getTime());

                // Name and time are left-aligned in 20-character columns: "a.js" becomes "a.js"
                // plus 16 spaces, while names longer than 20 push the time column right.
                final String line = String.format("%1$-20s %2$-20s", fileName, fileTime);
                filelist.add(line);
            }
        }

        // A directory holding only subfolders still gets an empty list, shown as a header line
        // with no files under it.
        allFiles.put(root.getName(), filelist);

    }

}
