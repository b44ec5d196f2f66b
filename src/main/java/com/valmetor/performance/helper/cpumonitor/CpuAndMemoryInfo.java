/*
 * Assembles a JSON-style object string describing the device model and SDK, the CPU name and cpu0
 * frequencies, system and process memory, whether the XWalk webview is enabled, and whether an su
 * binary is present. Each private getter returns quoted key-value fragments, and
 * getCpuAndMemoryInfo concatenates them in a fixed order between braces. Fragments before
 * getMemoryInfo end in a comma, and getMemoryInfo's last field does not. The last two getters open
 * with a comma, so reordering the calls breaks the separators. Most failures yield the value
 * "error", though some getters return nothing instead.
 */
package com.valmetor.performance.helper.cpumonitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.brivazo.xteam.runtimelibmanager.XWalkController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CpuAndMemoryInfo {

    /**
     * For example, the result ends like
     * "nativeHeapSize":"2048kb","isEnableXWalk":"true","isRoot":"false"}, where getMemoryInfo's
     * comma-less last field meets getIsEnableXWalk's leading comma.
     */
    public static String getCpuAndMemoryInfo(Context context) {
        String str = "{";
        str = str + getDeviceInfo();
        str = str + getCpuName();
        str = str + getMaxCpuFreq();
        str = str + getMinCpuFreq();
        str = str + getCurCpuFreq();
        str = str + getMemoryInfo(context);
        str = str + getIsEnableXWalk(context);
        str = str + getIsRootInfo();
        return str + "}";
    }


    /**
     * 获取设备信息
     */
    private static String getDeviceInfo() {
        String str = "";
        try {
            // Build values are inserted as they are, without escaping any quotes they contain.
            str = str + "\"deviceModel\":\"" + android.os.Build.MODEL + "\","; // 手机型号
            str = str + "\"versionSDK\":\"" + android.os.Build.VERSION.SDK + "\","; // 系统版本
            str = str + "\"versionRelease\":\"" + android.os.Build.VERSION.RELEASE + "\","; // 系统版本
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取CPU最大频率
     * "/system/bin/cat" 命令行
     * "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" 存储最大频率的文件的路径
     */
    private static String getMaxCpuFreq() {
        String str = "";
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            cmd = new ProcessBuilder(args);

            // The child process's output is read in 24-byte chunks, and trim later strips both the
            // trailing newline and the zero bytes left in an unfilled buffer, so a file holding
            // "1800000\n" read into the fresh buffer gives 1800000.
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }

            str = str + "\"cpuMaxFreq\":\"" + result.trim() + "\",";
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            // An IOException from starting cat or reading its output replaces the whole fragment
            // with an error value.
            str = "\"cpuMaxFreq\":\"error\",";
        }
        return str.trim();
    }

    /**
     * 获取CPU最小频率
     */
    private static String getMinCpuFreq() {
        String str = "";
        String result = "";
        ProcessBuilder cmd;
        try {
            String[] args = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"};
            cmd = new ProcessBuilder(args);

            // Same steps as getMaxCpuFreq, applied to the minimum-frequency file.
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }

            str = str + "\"cpuMinFreq\":\"" + result.trim() + "\",";
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            str = "\"cpuMinFreq\":\"error\",";
        }
        return str.trim();
    }

    /**
     * 实时获取CPU当前频率
     */
    private static String getCurCpuFreq() {
        // If the file cannot be read, the cpuCurFreq field is returned with the value "error".
        String result = "\"cpuCurFreq\":\"error\",";
        String str = "";
        try {
            // Reads the file directly rather than through a child process, and uses only its first
            // line.
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            result = text.trim();
            str = str + "\"cpuCurFreq\":\"" + result + "\",";
            br.close();
            // result is replaced only after the fragment is fully built, so any IOException keeps
            // the error default.
            result = str;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 获取CPU名字
     */
    private static String getCpuName() {
        try {
            String str = "";
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // The first line is split once at a colon followed by whitespace, so "model name\t:
            // Example CPU" leaves "Example CPU" in array[1].
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) { }

            str = str + "\"cpuName\":\"" + array[1] + "\",";
            br.close();
            return str;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when opening or reading /proc/cpuinfo threw an IOException.
        return "\"cpuName\":\"error\",";
    }


    /**
     * 获取内存信息
     */
    private static String getMemoryInfo(Context context) {
        String str = "";
        if (context != null) {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(outInfo);
            // availMem is in bytes, and shifting by 10 gives kilobytes, e.g. 2147483648 >> 10 =
            // 2097152.
            str = str + "\"SystemResidualMemory\":\"" + (outInfo.availMem >> 10) + "kb\",";
        } else {
            str = str + "\"SystemResidualMemory\":\"error\",";
        }

        try {
            // Debug.MemoryInfo fields are already in kilobytes and are appended unchanged, while
            // the native heap methods return bytes and are shifted by 10.
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            str = str + "\"dalvikPrivateDirty\":\"" + memoryInfo.dalvikPrivateDirty + "kb\",";
            str = str + "\"dalvikPss\":\"" + memoryInfo.dalvikPss + "kb\",";
            str = str + "\"dalvikSharedDirty\":\"" + memoryInfo.dalvikSharedDirty + "kb\",";
            str = str + "\"nativePrivateDirty\":\"" + memoryInfo.nativePrivateDirty + "kb\",";
            str = str + "\"nativePss\":\"" + memoryInfo.nativePss + "kb\",";
            str = str + "\"nativeSharedDirty\":\"" + memoryInfo.nativeSharedDirty + "kb\",";
            str = str + "\"otherPrivateDirty\":\"" + memoryInfo.otherPrivateDirty + "kb\",";
            str = str + "\"otherPss\":\"" + memoryInfo.otherPss + "kb\",";
            str = str + "\"otherSharedDirty\":\"" + memoryInfo.otherSharedDirty + "kb\",";
            str = str + "\"nativeHeapAllocatedSize\":\"" + (Debug.getNativeHeapAllocatedSize() >> 10) + "kb\",";
            str = str + "\"nativeHeapFreeSize\":\"" + (Debug.getNativeHeapFreeSize() >> 10) + "kb\",";
            // The last field of the block carries no trailing comma; an exception before it leaves
            // a partial block that still ends in a comma.
            str = str + "\"nativeHeapSize\":\"" + (Debug.getNativeHeapSize() >> 10) + "kb\"";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * 获取是否启动了xWalk内核
     */
    private static String getIsEnableXWalk(Context context) {
        String str = "";
        if (context != null) {
            try {
                // If XWalkController throws, the method returns an empty string and the field is
                // left out entirely.
                if (XWalkController.getInstance(context).isEnableXWalkWebView()) {
                    str = str + ",\"isEnableXWalk\":\"true\"";
                } else {
                    str = str + ",\"isEnableXWalk\":\"false\"";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            str = str + ",\"isEnableXWalk\":\"error\"";
        }
        return str;
    }

    /**
     * 判断是否root
     */
    private static String getIsRootInfo() {
        String str = "";
        try {
            // Root is judged only by whether su exists at one of these two paths; any exception
            // leaves the field out.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                str = str + ",\"isRoot\":\"false\"";
            } else {
                str = str + ",\"isRoot\":\"true\"";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    private static void test() {
        Runtime rt = Runtime.getRuntime();
        try {
            // Runs dumpsys meminfo through su, then takes the 36 characters after the first
            // "Unknown" in its output; getChars throws when fewer than 36 remain, and the catch
            // absorbs that.
            Process mProcess = rt.exec("su shell dumpsys meminfo com.brivazo.getcpuandmemoryinfo");
            BufferedReader mReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
            StringBuffer mRespBuff = new StringBuffer();
            char[] buff = new char[1024];
            int ch = 0;
            while ((ch = mReader.read(buff)) != -1) {
                mRespBuff.append(buff, 0, ch);
            }
            mReader.close();
            String memoryKey = "Unknown";
            int index = mRespBuff.toString().indexOf(memoryKey);
            if (-1 != index) {
                index = index + memoryKey.length();
                char[] chars = new char[36];
                mRespBuff.toString().getChars(index, index + 36, chars, 0);
                splitData(chars, memoryKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
   从一串空字符串中,筛选出数据数位的头尾,
    */
    private static String splitData(char[] chars, String dataName) {
        String str = "";
        String[] dataNames = {"PssTotal", "PrivateDirty", "PrivateClean", "SwappedDirty"};
        String[] strings = new String[4];
        char[] temp = new char[9];
        // Treats chars as four 9-character columns, skipping each column's leading spaces and
        // copying the rest. For example, "     1234" has its first digit at offset 5 and yields
        // the 4-char array "1234". Each result is logged under dataName plus the column's name.
        for (int i = 0; i < 4; i++) {
            for (int j = i * 9; j < (i + 1) * 9; j++) {
                if (' ' == chars[j]) {
                    continue;
                } else {
                    temp = new char[9 - j % 9];
                    for (int k = 0; (j < (i + 1) * 9); j++, k++) {
                        temp[k] = chars[j];
                    }
                    break;
                }
            }
            strings[i] = String.valueOf(temp);
            Log.i(dataName + dataNames[i], strings[i]);
        }
        return str;
    }

}
