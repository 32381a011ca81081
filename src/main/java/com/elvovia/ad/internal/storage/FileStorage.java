/*
 * Stores named byte blobs as files in a "com.elvovia" subdirectory of the directory given at
 * construction, and reports failures as ResultValue or VoidResult values carrying an AdException.
 * Each operation maps a name to a file through getFile. loadData first asks getLength for the size
 * and then reads exactly that many bytes, and deleteData first asks exists. saveData writes into a
 * temporary file in the same directory, syncs it and renames it over the target.
 */
package com.elvovia.ad.internal.storage;

import android.util.Log;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdException;
import com.elvovia.ad.internal.ErrorCode2;
import com.elvovia.ad.internal.util.ResultValue;
import com.elvovia.ad.internal.util.VoidResult;
import com.safedk.android.internal.partials.LINEFilesBridge;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ディレクトリ内のファイルに対して、データの保存と読み込み、削除、存在確認、サイズ取得、
 * ファイル名一覧の取得を行うクラス
 */
public class FileStorage implements Storage {

    @NonNull public final com.elvovia.ad.ErrorReporter errorReporter;

    // データを保存するディレクトリ
    @NonNull public final File directory;

    public FileStorage(@NonNull File internalDir,
                       @NonNull com.elvovia.ad.ErrorReporter errorReporter) {

        // The constructor only builds this path; it does not create the directory on disk.
        this.directory = new File(internalDir, "com.elvovia");
        this.errorReporter = errorReporter;

    }

    /**
     * ファイルアクセス処理の成功とディレクトリ内のファイルリストを取得する
     *
     * @return ResultValue<List<String>>
     * 成功の場合は resultValue.success == true ; resultValue.value にファイルのリストが格納されている
     * 失敗の場合は resultValue.success == false ; resultValue.error に AdException が格納されている
     */
    @Override
    @NonNull
    public ResultValue<List<String>> listDataNames() {
        File files[];

        try {
            // A SecurityException from listFiles is turned into the list-files error carrying the
            // directory path.
            files = directory.listFiles();
        } catch (SecurityException e) {
            return ResultValue.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_FILE_LIST_FILES_EXCEPTION,
                    "Data directory path: " + directory.getAbsolutePath(),
                    e, null));
        }
        List<String> list = new ArrayList<String>();
        // Only bare file names are collected, without the directory, so they can be passed
        // straight back to the other methods.
        for (File f : files) {
            list.add(f.getName());
        }
        return ResultValue.success(list);
    }

    /**
     * 引数のディレクトリ上に引数の名前で保存されているファイルが存在しているかを調べる
     *
     * @param name
     * @return ResultValue<Boolean>
     * 成功の場合は resultValue.success == true ; resultValue.value にファイルの有無が true/false で格納されている
     * 失敗の場合は resultValue.success == false ; resultValue.error に AdException が格納されている
     */
    @Override
    @NonNull
    public ResultValue<Boolean> exists(String name) {
        File file = getFile(name);
        try {
            // A SecurityException becomes a failure rather than false, so callers can tell an
            // absent file from one that could not be checked.
            return ResultValue.success(file.exists());
        } catch (SecurityException e) {
            return ResultValue.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_FILE_EXISTS_EXCEPTION,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        }

    }

    /**
     * 引数のファイル名のファイルのサイズを取得する
     *
     * @param name
     * @return ResultValue<Integer>
     * 成功の場合は resultValue.success == true ; resultValue.value にファイルサイズが格納されている
     * 失敗の場合は resultValue.success == false ; resultValue.error に AdException が格納されている
     */
    @Override
    @NonNull
    public ResultValue<Integer> getLength(String name) {
        File file = getFile(name);
        try {
            // File.length gives 0 for a file that does not exist, so a missing name still reports
            // success here, with length 0.
            return ResultValue.success((int) file.length());
        } catch (SecurityException e) {
            return ResultValue.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_FILE_LENGTH_EXCEPTION,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        }

    }

    /**
     * 引数の名前に対応づけられた Storage 上のデータを取り出す
     *
     * @param name
     * @return ResultValue<StorageData>
     * 成功の場合は resultValue.success == true ; resultValue.value にデータが格納されている
     * 失敗の場合は resultValue.success == false ; resultValue.error に AdException が格納されている
     */
    @Override
    @NonNull
    public ResultValue<StorageData> loadData(@NonNull String name) {
        BufferedInputStream byteStream = null;

        // The size comes from getLength before the file is opened; for a missing file it is 0, and
        // opening below then fails with FileNotFoundException, reported as the IO exception error.
        ResultValue<Integer> lengthResult = getLength(name);
        if (!lengthResult.success) {
            return ResultValue.failure(lengthResult.error);
        }
        int requetSize = lengthResult.value;

        File file = getFile(name);

        try {
            // The whole file is read into one array of the measured size, and an allocation too
            // large for the heap surfaces as the OutOfMemoryError caught below.
            byte[] loadedData = new byte[requetSize];

            byteStream = new BufferedInputStream(new FileInputStream(file));

            int read_size = 0;
            int access_cnt = 0;

            // 読み込みは最大 16 回まで試みる
            while (read_size < requetSize && access_cnt < 16) {
                int r_cnt = byteStream.read(loadedData, read_size, requetSize - read_size);

                // A negative count means the stream ended before the size measured by getLength
                // was reached.
                if (r_cnt < 0) {
                    return ResultValue.failure(new AdException(ErrorCode2.FIVE_DIRECTORY_LOAD_DATA_UNEXPECTED_EOF));
                }
                read_size += r_cnt;
                access_cnt += 1;
            }

            if (read_size < requetSize) {
                return ResultValue.failure(new AdException(
                        ErrorCode2.FIVE_DIRECTORY_LOAD_DATA_INPUT_STREAM_READ_EXCEED_THRESHOLD));
            }

            return ResultValue.success(new StorageData(loadedData, requetSize));
        } catch (OutOfMemoryError e) {
            return ResultValue.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_LOAD_DATA_OUT_OF_MEMORY,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        } catch (SecurityException e) {
            return ResultValue.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_LOAD_DATA_SECURITY_EXCEPTION,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        } catch (IOException e) {
            return ResultValue.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_LOAD_DATA_IO_EXCEPTION,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        } finally {
            // Closing runs on every path, including the early returns inside the try, and a close
            // error does not change the returned result.
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
    }

    /**
     * 引数の名前でデータを Storage に保存する
     *
     * @param name
     * @param data
     * @return VoidResult
     * 成功の場合は resultValue.success == true ;
     * 失敗の場合は resultValue.success == false ; resultValue.error に AdException が格納されている
     */
    @Override
    @NonNull
    public VoidResult saveData(@NonNull String name, @NonNull byte[] data) {
        FileOutputStream fileStream = null;
        File file = getFile(name);
        try {
            // Writing to a temporary file first and renaming it afterwards keeps a partly written
            // file from ever carrying the target name.
            final File tempFile =
                    File.createTempFile("tmp", null, directory);
            fileStream = LINEFilesBridge.fileOutputStreamCtor(tempFile);
            fileStream.write(data);
            fileStream.flush();
            // Forces the written bytes to the storage device before the rename, so the rename does
            // not publish data held only in buffers.
            fileStream.getFD().sync();
            // renameTo signals failure by returning false rather than throwing, and that case is
            // mapped to the rename-failed error.
            if (!tempFile.renameTo(file)) {
                return VoidResult.failure(new AdException(
                        ErrorCode2.FIVE_DIRECTORY_SAVE_DATA_RENAME_FAILED,
                        "File path: " + file.getAbsolutePath()));
            }
            // The second argument false makes the file readable by every user, not only the owner.
            if (!file.setReadable(true, false)) {
                return VoidResult.failure(new AdException(
                        ErrorCode2.FIVE_DIRECTORY_SAVE_DATA_SET_READABLE_FAILED,
                        "File path: " + file.getAbsolutePath(),
                        null, null));
            }
        } catch (SecurityException e) {
            return VoidResult.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_SAVE_DATA_SECURITY_EXCEPTION,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        } catch (IOException e) {
            return VoidResult.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_SAVE_DATA_IO_EXCEPTION,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        } finally {
            // The stream is still open after the rename, and it is closed here on every path.
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
        return VoidResult.success();
    }

    /**
     * 引数のファイル名のファイルを削除する
     *
     * @param name
     * @return VoidResult
     * 成功の場合は resultValue.success == true ;
     * 失敗の場合は resultValue.success == false ; resultValue.error に AdException が格納されている
     */
    @Override
    @NonNull
    public VoidResult deleteData(@NonNull String name) {
        // A name that is already absent counts as a successful delete, so repeated deletes of the
        // same name succeed.
        ResultValue<Boolean> result = exists(name);
        if (!result.success) return VoidResult.failure(result.error);
        if (!result.value) return VoidResult.success();
        File file = getFile(name);

        boolean ret;
        try {
            // delete reports an ordinary failure by returning false rather than throwing; that
            // case becomes the delete-failed error below.
            ret = file.delete();
        } catch (SecurityException e) {
            return VoidResult.failure(new AdException(
                    ErrorCode2.FIVE_DIRECTORY_FILE_DELETE_EXCEPTION,
                    "File path: " + file.getAbsolutePath(),
                    e, null));
        }
        if (ret) {
            return VoidResult.success();
        }

        return VoidResult.failure(new AdException(
                ErrorCode2.FIVE_DIRECTORY_FILE_DELETE_FAILED,
                "File path: " + file.getAbsolutePath(),
                null, null));
    }

    /**
     * Builds the File each method works on and does not touch the filesystem.
     */
    @NonNull
    public final File getFile(@NonNull String name) {
        return new File(directory, name);
    }
}
