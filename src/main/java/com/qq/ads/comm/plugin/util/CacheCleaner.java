/*
 * Keeps the SDK's resource, sdk and config directories under a configured total size by deleting
 * files oldest first. cleanCache sums the directory sizes and compares the total with the
 * configured maximum, which defaults to 500 MB. If the total is at or above the limit, it calls
 * trimFiles with the excess. trimFiles accepts only files last modified before now minus the
 * expiry hours (default 72). It walks the directories in list order, passing each the amount still
 * to free. cleanFilesRecursively sorts entries by modification time and deletes until that budget
 * is met. Newer files are never deleted, so the cache can stay over the limit.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 统一缓存清理类：按时间优先删除缓存
 */
public class CacheCleaner {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 6);

    public static String getTag() {
        return TAG;
    }

    /**
     * 递归删除文件，最多释放 sizeLimit 大小
     * <p>
     * 删除逻辑：
     * 1. File不存在则直接返回0
     * 2. File是目录
     * 2.1 File为空目录，则直接删除目录，并返回0
     * 2.2 非空目录，则遍历过滤后的文件列表，依赖于sort顺序依次递归删除文件，直到达到最大占用；
     * 删除后目录变为空，则删除该目录
     * 3. File为常规文件
     * 3.1 直接删除文件，并返回其大小
     * 4. 其它情况，返回0
     *
     * @param file        被删除文件
     * @param sizeLimit   最大占用
     * @param fileFilter  文件过滤器
     * @param fileComparator
     *   file1 &lt; file2 返回 &lt; 0定义
     *   比如优先删除时间更加早的文件
     * @return 释放的大小
     */
    public long cleanFilesRecursively(File file, long sizeLimit, FileFilter fileFilter, Comparator<File> fileComparator) {
        long fileSize = 0;
        if (file == null || !file.exists()) {
            return fileSize;
        }

        if (file.isDirectory()) {
            // The emptiness check uses the unfiltered listing, so an empty directory is deleted
            // whatever its age and counts as 0 bytes freed.
            if (file.listFiles().length == 0) {
                LogUtil.d(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 71) + file.getAbsolutePath());
            } else {
                // The filter also applies to subdirectories. A subdirectory modified after the
                // threshold is skipped entirely, including any old files inside it.
                File[] files = file.listFiles(fileFilter);
                if (files == null) {
                    //* 无法列出文件，直接返回0
                    return fileSize;
                }
                //* 1. 排序
                Arrays.sort(files, fileComparator);

                //* 2. 遍历所有文件删除
                for (File single : files) {
                    // The budget is checked before each entry, not during it, so one large file
                    // can push the freed total past sizeLimit. For example, with a 10 MB limit and
                    // sorted files of 4 MB and 8 MB, both are deleted and 12 MB is reported.
                    if (fileSize < sizeLimit) {
                        //* 递归释放文件，并累加
                        fileSize += cleanFilesRecursively(single, sizeLimit - fileSize, fileFilter, fileComparator);
                    }
                }

                //* 3. 删除过程中变为空的目录一并删除
                if (file.listFiles().length == 0) {
                    LogUtil.d(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 107) + file.getAbsolutePath());
                    file.delete();
                }

                return fileSize;
            }

            //* 4. 当前目录为空目录，直接删除
            file.delete();

        } else if (file.isFile()) {
            try {
                //* 1. 获取文件大小
                long size = file.length();

                //* 2. 删除成功才计入释放大小
                if (file.delete()) {
                    fileSize = size;
                    LogUtil.d(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 229) + file.getAbsolutePath());
                }
            } catch (Exception e) {
                LogUtil.d(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 69) + file.getAbsolutePath(), e);
            }
        }

        return fileSize;
    }

    /**
     * 从所有的目录列表中获取最终占用大小
     */
    public long totalSize(List<File> dirs) {
        long size = 0L;

        if (dirs == null || dirs.isEmpty()) {
            return 0L;
        }

        for (File dir : dirs) {
            size += FileUtil.getDirectorySize(dir);
        }

        return size;
    }

    /**
     * 分别处理所有的文件夹
     *
     * @param dirs    需要处理的文件地址列表
     * @param needDel 总共需要删除的文件大小
     */
    public void trimFiles(List<File> dirs, long needDel) {
        if (dirs == null || dirs.isEmpty() || needDel <= 0) {
            return;
        }

        LogUtil.d(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 120) + FileSizeFormatter.formatMegabytes(needDel));

        long deleteThreshold = getExpireTimestamp();
        final int cacheExpireHours = getExpireHours();
        Comparator<File> fileComparator = getOldestFirstComparator();


        FileFilter canTouchFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The comparison is strictly less-than, so a file modified exactly at the
                // threshold is kept.
                if (file.lastModified() < deleteThreshold) {
                    return true;
                } else {
                    LogUtil.d(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 183) + cacheExpireHours + Base64DecryptUtils.decrypt(new byte[]{}, 100) + file.getAbsolutePath());
                }
                return false;
            }
        };

        long actualDel = 0L;
        for (File dir : dirs) {
            // Later directories are visited only while the budget remains. The order of
            // getCacheDirs (resource, sdk, config) therefore sets the deletion priority across
            // directories.
            if (actualDel < needDel) {
                actualDel += cleanFilesRecursively(dir, needDel - actualDel, canTouchFilter, fileComparator);
            }
        }

        LogUtil.d(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 122), new Object[]{FileSizeFormatter.formatMegabytes(actualDel)});
    }

    /**
     * 判断实际大小是否达到期待大小
     * 期待大小&lt;=0 则视为失败
     *
     * @param actual 实际大小
     * @param expect 期待大小
     */
    public boolean hasEnoughSpace(long actual, long expect) {
        // cleanCache uses this as its over-limit test: a result of true means trimming is needed.
        // A non-positive maximum disables trimming.
        if (expect <= 0) {
            LogUtil.d(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 46), new Object[]{expect});
            return false;
        }

        return actual >= expect;
    }

    /**
     * 获取想要处理的缓存文件列表
     */
    public List<File> getCacheDirs() {
        List<File> files = new ArrayList<File>();

        files.add(FileUtil.getResourceDir());
        files.add(FileUtil.getSdkDir());
        files.add(FileUtil.getConfigDir());

        return files;
    }

    /**
     * 总缓存大小=所有缓存目录容量总和
     */
    public long getTotalCacheSize() {
        return totalSize(getCacheDirs());
    }

    /**
     * 缓存有效时长（小时）
     */
    public int getExpireHours() {
        return SdkContext.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 75), 72);
    }

    /**
     * 按修改时间升序排序，早修改的优先删除
     */
    public Comparator<File> getOldestFirstComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long l1 = f1.lastModified();
                long l2 = f2.lastModified();

                // Comparison is ascending by lastModified. Arrays.sort on objects is stable, so
                // files with equal timestamps keep their listing order.
                if (l1 < l2) {
                    return -1;
                } else if (l1 == l2) {
                    return 0;
                }

                return 1;
            }
        };
    }

    /**
     * 最终的过期时间戳
     */
    public long getExpireTimestamp() {
        // The product is computed in int arithmetic. 72 hours gives 259,200,000 ms, but values
        // above about 596 hours overflow int before the subtraction.
        return System.currentTimeMillis() - getExpireHours() * 60 * 60 * 1000;
    }

    /**
     * 最大缓存大小
     */
    public long getMaxCacheBytes() {
        int cacheMb = SdkContext.getInstance().getConfigManager().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 29), 500);
        // The 1024L literals promote the product to long, so 500 MB becomes 524,288,000 bytes with
        // no int overflow.
        return cacheMb * 1024L * 1024L;
    }

    public void cleanCache() {
        LogUtil.d(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 90));

        try {
            List<File> dirs = getCacheDirs();

            //* 已占用缓存大小
            long cacheBytes = totalSize(dirs);

            long maxCacheBytes = getMaxCacheBytes();

            if (hasEnoughSpace(cacheBytes, maxCacheBytes)) {
                // For example, 600 MB used against a 500 MB maximum asks trimFiles to free 100 MB.
                trimFiles(dirs, cacheBytes - maxCacheBytes);
            } else {
                LogUtil.d(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 57), new Object[]{FileSizeFormatter.formatMegabytes(cacheBytes), FileSizeFormatter.formatMegabytes(maxCacheBytes)});
            }
        } catch (Exception e) {
            // Any exception ends this pass, and it is only logged.
            LogUtil.d(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 107), e);
        }
    }
}
