/*
 * Builds a text report of the cached account's families, their devices and the devices shared with
 * that account, draws it as black text on a white bitmap, encodes the bitmap as a one-frame GIF in
 * memory and saves it to the gallery's DCIM folder. The single public method does every step in
 * order on the calling thread: it blocks on the family and endpoint queries, batch-fetches owner
 * nicknames, assembles rows of one or two cells, renders, encodes, writes a temp file and
 * publishes it by file copy plus media scan or through MediaStore, depending on API level. The
 * label strings passed to the constructor head the report sections. The volatile cancelled flag is
 * polled between steps so another thread can stop the work.
 */
package app.backup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import app.glide.gif.GifEncoder;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.result.BLGetUserInfoResult;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.tool.libs.common.data_manager.BLAccountCacheHelper;
import cn.com.broadlink.tool.libs.common.http.data.BaseDataResult;
import cn.com.broadlink.tool.libs.common.http.data.BaseResult;
import cn.com.broadlink.tool.libs.common.tools.BLAppUtils;
import cn.com.broadlink.tool.libs.common.tools.BLFileUtils;
import cn.com.broadlink.unify.libs.data_logic.account.BLUserPermissions;
import cn.com.broadlink.unify.libs.data_logic.device.BLEndpointDataManager;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.BLEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.db.data.ShareEndpointInfo;
import cn.com.broadlink.unify.libs.data_logic.device.service.data.DataEndpointList;
import cn.com.broadlink.unify.libs.data_logic.family.BLFamilyDataManager;
import cn.com.broadlink.unify.libs.data_logic.family.db.data.BLFamilyInfo;
import cn.com.broadlink.unify.libs.data_logic.family.service.data.DataFamilyList;
import cn.com.broadlink.unify.libs.data_privacy.LocalFileManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the section labels for one backup run plus a cancel flag, and does the whole export in
 * backupToGallery.
 */
public class DownloadBackupTask {

    public String ownerLabel = "";
    public String deviceLabel = "";
    public String roomLabel = "";
    public String sceneLabel = "";
    public String memberLabel = "";
    /**
     * Volatile so a write from another thread is seen by the running backup; it is only read at
     * checkpoints, so work already in progress finishes first.
     */
    public volatile boolean cancelled = false;


    /**
     * Labels are stored as given; they are copied into a fresh ReportLabels at the start of each
     * backup.
     */
    public DownloadBackupTask(String ownerLabel, String deviceLabel, String roomLabel, String sceneLabel, String memberLabel) {
        this.ownerLabel = ownerLabel;
        this.deviceLabel = deviceLabel;
        this.roomLabel = roomLabel;
        this.sceneLabel = sceneLabel;
        this.memberLabel = memberLabel;
    }


    /**
     * Returns a result with status 0 when the GIF was stored, null when cancelled or when encoding
     * or saving failed, and the failed query result itself when the family or endpoint list could
     * not be loaded.
     */
    public BaseResult backupToGallery(BLFamilyDataManager blFamilyDataManager, BLEndpointDataManager blEndpointDataManager) throws Exception {
        ReportLabels labels = new ReportLabels();
        labels.ownerLabel = ownerLabel;
        labels.deviceLabel = deviceLabel;
        labels.roomLabel = roomLabel;
        labels.sceneLabel = sceneLabel;
        labels.memberLabel = memberLabel;

        // blockingFirst blocks this thread until the first emission; a null or unsuccessful result
        // goes back to the caller unchanged.
        BaseDataResult<DataFamilyList> dataFamilyListBaseDataResult = blFamilyDataManager.familyList().blockingFirst();
        if (dataFamilyListBaseDataResult == null || !dataFamilyListBaseDataResult.isSuccess()) {
            return dataFamilyListBaseDataResult;
        }
        if (cancelled) return null;
        List<FamilyEntry> backupDataList = new ArrayList<>();
        for (BLFamilyInfo familyInfo : dataFamilyListBaseDataResult.dataInfo(DataFamilyList.class).getFamilyList()) {
            if (cancelled) return null;
            FamilyEntry backupData = new FamilyEntry();
            backupData.family = familyInfo;
            BaseDataResult<DataEndpointList> dataEndpointListBaseDataResult = blEndpointDataManager.endpointList(familyInfo, false).blockingFirst();
            if (dataEndpointListBaseDataResult != null && dataEndpointListBaseDataResult.isSuccess()) {
                DataEndpointList dataEndpointList = dataEndpointListBaseDataResult.dataInfo(DataEndpointList.class);
                if (dataEndpointList != null) {
                    if (dataEndpointList.getEndpoints() != null) {
                        // When no endpoints come back, the entry keeps whatever default
                        // FamilyEntry gives it.
                        backupData.endpoints = dataEndpointList.getEndpoints();
                    }
                }
            } else {
                // One family whose endpoint query fails aborts the whole backup and returns that
                // failure, which may be null.
                return dataEndpointListBaseDataResult;
            }
            backupDataList.add(backupData);
        }

        if (cancelled) return null;

        // May return null, which is checked before each use below.
        List<ShareEndpointInfo> shareDeviceList = blEndpointDataManager.getShareDeviceList(BLAccountCacheHelper.userInfo().getUserId());

        List<String> userids = new ArrayList<>();
        for (FamilyEntry backupData : backupDataList) {
            String masterid = TextUtils.isEmpty(backupData.family.getMaster()) ? backupData.family.getCreateuser() : backupData.family.getMaster();
            if (!TextUtils.isEmpty(masterid)) {
                userids.add(masterid);
            }
        }
        if (shareDeviceList != null) {
            for (ShareEndpointInfo endpointInfo : shareDeviceList) {
                // Share owner ids are added without an empty check, and an id can repeat when one
                // person owns several families or shares.
                userids.add(endpointInfo.getOwnerUserId());
            }
        }
        Map<String, String> nickNames = new HashMap<>();
        // One batch request for every collected id.
        BLGetUserInfoResult blGetUserInfoResult = BLAccount.getUserInfo(userids);
        // On any failure the map stays empty, so every later nickname lookup yields null.
        if (blGetUserInfoResult.succeed() && blGetUserInfoResult.getInfo() != null && !blGetUserInfoResult.getInfo().isEmpty()) {
            for (BLGetUserInfoResult.UserInfo userInfo : blGetUserInfoResult.getInfo()) {
                nickNames.put(userInfo.getUserid(), userInfo.getNickname());
            }
        }
        // Each inner list is one drawn line of one or two cells, and the number of lines sets the
        // bitmap height.
        List<List<String>> sheetData = new ArrayList<>();

        // First section: the current account, then families where it is admin, listed under this
        // header without per-family headers.
        sheetData.add(labels.ownerRow(BLAccountCacheHelper.userInfo().getAccount(), BLAccountCacheHelper.userInfo().getUserNickName()));
        sheetData.add(Collections.singletonList(labels.roomLabel));
        sheetData.add(Arrays.asList(labels.sceneLabel, labels.sceneValue));

        List<List<String>> mainBackupData = new ArrayList<>();
        for (FamilyEntry familyEntity : backupDataList) {
            if (BLUserPermissions.isFamilyAdmin(familyEntity.family)) {
                mainBackupData.addAll(labels.deviceRows(familyEntity.endpoints));
            }
        }

        sheetData.addAll(mainBackupData);

        // Fixed rows closing the own-device section and opening the member section.
        sheetData.add(Collections.singletonList(labels.cancelledLabel));
        sheetData.add(Collections.singletonList(labels.separatorLabel));

        sheetData.add(Collections.singletonList(labels.memberLabel));
        sheetData.add(Collections.singletonList(labels.separatorLabel));
        sheetData.add(Collections.singletonList(labels.cancelledLabel));

        List<List<String>> othorDevices = new ArrayList<>();
        for (FamilyEntry backupData : backupDataList) {
            // Each non-admin family gets its own owner header, room and scene rows, then its
            // devices.
            if (!BLUserPermissions.isFamilyAdmin(backupData.family)) {
                othorDevices.add(labels.ownerRow(
                        nickNames.get(TextUtils.isEmpty(backupData.family.getMaster()) ? backupData.family.getCreateuser() : backupData.family.getMaster())
                        , null
                ));
                othorDevices.add(Collections.singletonList(labels.roomLabel));
                othorDevices.add(Arrays.asList(labels.sceneLabel, labels.sceneValue));
                othorDevices.addAll(labels.deviceRows(backupData.endpoints));
            }
        }

        sheetData.addAll(othorDevices);

        List<List<String>> sharedDevices = new ArrayList<>();
        if (shareDeviceList != null) {
            // Groups shares by owner id; as a HashMap, the order of owner groups in the image is
            // not defined.
            Map<String, List<ShareEndpointInfo>> sharedDeviceMap = new HashMap();
            for (ShareEndpointInfo baseEndpointDto : shareDeviceList) {
                List<ShareEndpointInfo> infos = sharedDeviceMap.get(baseEndpointDto.getOwnerUserId());
                if (infos == null) {
                    infos = new ArrayList<>();
                }
                infos.add(baseEndpointDto);
                sharedDeviceMap.put(baseEndpointDto.getOwnerUserId(), infos);
            }
            for (Map.Entry<String, List<ShareEndpointInfo>> entry : sharedDeviceMap.entrySet()) {
                String userid = entry.getKey();
                List<ShareEndpointInfo> infos = entry.getValue();
                sharedDevices.add(labels.ownerRow(nickNames.get(userid), null));
                for (ShareEndpointInfo baseEndpointDto : infos) {
                    BLEndpointInfo endpointInfo = baseEndpointDto.getEndpointInfo();
                    // Shares without endpoint info are skipped, but their owner header is still
                    // drawn.
                    if (endpointInfo == null) continue;
                    sharedDevices.add(Arrays.asList(endpointInfo.getFriendlyName(), endpointInfo.getMac()));
                }
                sharedDevices.add(Collections.singletonList(labels.cancelledLabel));
            }
        }

        sheetData.addAll(sharedDevices);

        BLBaseResult baseResultApp = new BLBaseResult();
        baseResultApp.setStatus(0);
        baseResultApp.setMsg("");
        // 创建用于绘制文本的 Bitmap
        int width = 1920;
        int height = sheetData.size() * 50;
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        canvas.drawColor(Color.WHITE);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);

        Rect bounds = new Rect();
        String chineseChar = "字";
        textPaint.getTextBounds(chineseChar, 0, chineseChar.length(), bounds);
        // Width of one CJK glyph at text size 30, used as the unit for column spacing.
        int chineseCharWidth = (bounds.right - bounds.left);

        float x = 30;
        float y = 30;
        // Leaves room for 30 such glyphs plus a 50 px gap; with a glyph 30 px wide, the second
        // column starts at 30 + 900 + 50 = 980.
        float startX = x + 30 * chineseCharWidth + 50; // 第二列的起始位置
        for (List<String> row : sheetData) {
            for (String cell : row) {
                // y is the text baseline, so the first line's baseline sits 30 px from the top.
                canvas.drawText(cell, x, y, textPaint);
                // Only a cell longer than one character moves the next cell in that row to the
                // second column; after a one-character cell, x stays put.
                if (cell.length() > 1) {
                    x = startX;
                }
            }
            // Each row restarts at the left margin, 50 px lower.
            x = 30;
            y += 50;
        }
        canvas.drawBitmap(textBitmap, 0, 0, null);


        // 创建 GifEncoder 并设置参数
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The encoder's fields are set directly: output goes to the in-memory stream, and
        // closeStream is false so the bytes stay readable after the trailer is written.
        GifEncoder gifEncoder = new GifEncoder();
        gifEncoder.closeStream = false;
        gifEncoder.out = byteArrayOutputStream;
        boolean started = false;
        try {
            // GIF 文件头
            gifEncoder.writeString("GIF89a");
            started = true;
        } catch (IOException e) {
        }
        gifEncoder.started = started;

        if (started) {
            boolean result;
            // 写入唯一的一帧
            if (textBitmap != null && started) {
                try {
                    if (gifEncoder.sizeSet) {
                        gifEncoder.width = 0;
                        gifEncoder.height = 0;
                    } else {
                        gifEncoder.width = textBitmap.getWidth();
                        gifEncoder.height = textBitmap.getHeight();
                    }
                    gifEncoder.image = textBitmap;
                    // Called before any palette or pixel data below is written.
                    gifEncoder.readImagePixels();
                    gifEncoder.analyzePixels();
                    // Only a first frame carries the logical screen descriptor and global palette.
                    if (gifEncoder.firstFrame) {
                        // 逻辑屏幕描述符
                        gifEncoder.writeShort(gifEncoder.width);
                        gifEncoder.writeShort(gifEncoder.height);
                        // The packed byte sets the global color table flag and color resolution
                        // bits, with the palette size in the low bits; the next two bytes are
                        // background color index 0 and pixel aspect ratio 0.
                        gifEncoder.out.write(gifEncoder.paletteSize | 0xf0);
                        gifEncoder.out.write(0);
                        gifEncoder.out.write(0);
                        gifEncoder.writePalette();
                        // The Netscape looping extension is written only when repeat is
                        // non-negative.
                        if (gifEncoder.repeat >= 0) {
                            gifEncoder.writeNetscapeExt();
                        }
                    }
                    gifEncoder.writeGraphicControlExt();
                    // 图像描述符
                    gifEncoder.out.write(44);
                    gifEncoder.writeShort(0);
                    gifEncoder.writeShort(0);
                    gifEncoder.writeShort(gifEncoder.width);
                    gifEncoder.writeShort(gifEncoder.height);
                    // A first frame writes a packed byte of 0 and uses the global palette; a later
                    // frame sets the 0x80 local table flag and writes its own palette.
                    if (gifEncoder.firstFrame) {
                        gifEncoder.out.write(0);
                    } else {
                        gifEncoder.out.write(gifEncoder.paletteSize | 0x80);
                    }
                    if (!gifEncoder.firstFrame) {
                        gifEncoder.writePalette();
                    }
                    gifEncoder.writePixels();
                    gifEncoder.firstFrame = false;
                    result = true;
                } catch (IOException e) {
                    result = false;
                }
            } else {
                result = false;
            }
            if (result) {
                boolean finish;
                // started is cleared before the trailer so finishing cannot run twice.
                if (!gifEncoder.started) {
                    finish = false;
                } else {
                    gifEncoder.started = false;
                    finish = false;
                    try {
                        // GIF 结束符
                        gifEncoder.out.write(59);
                        gifEncoder.out.flush();
                        if (gifEncoder.closeStream) {
                            gifEncoder.out.close();
                        }
                        finish = true;
                    } catch (IOException e) {
                    }
                    // Puts the encoder fields back to their starting values and drops references
                    // to the bitmap and pixel buffers.
                    gifEncoder.transparentIndex = 0;
                    gifEncoder.out = null;
                    gifEncoder.image = null;
                    gifEncoder.pixels = null;
                    gifEncoder.indexedPixels = null;
                    gifEncoder.colorTable = null;
                    gifEncoder.closeStream = false;
                    gifEncoder.firstFrame = true;
                }
                if (!finish) {
                    byteArrayOutputStream = null;
                }
            } else {
                byteArrayOutputStream = null;
            }
        } else {
            byteArrayOutputStream = null;
        }
        if (cancelled) return null;
        // 创建临时文件并写入数据
        if (byteArrayOutputStream != null) {
            Log.d("DownLoadBackupDataTask", "byteArrayOutputStream-" + byteArrayOutputStream);
            FileOutputStream fos = null;
            // File name is the current time in milliseconds, e.g. 123456789.gif, reused as the
            // gallery display name.
            String gifFileName = System.currentTimeMillis() + ".gif";
            String path = LocalFileManager.TEMP_PATH;
            Log.i("DownLoadBackupDataTask", "temp path-" + path);
            String tempFilePath = path + File.separator + gifFileName;
            File tempDir = new File(path);
            // The temp directory is created on demand; mkdirs's result is not checked, and a
            // failure shows up as an IOException below.
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            try {
                fos = new FileOutputStream(tempFilePath);
                byteArrayOutputStream.writeTo(fos);
            } catch (IOException e) {
                e.printStackTrace();
                new File(tempFilePath).delete();
            } finally {
                try {
                    // Closing a ByteArrayOutputStream has no effect; the buffer is not used after
                    // this.
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String fileUrl;
            File tempFile = new File(tempFilePath);
            if (tempFile.exists()) {
                FileNameMap fileNameMap = URLConnection.getFileNameMap();
                // MIME type is looked up from the file name's extension and used for both the
                // media scan and the MediaStore row.
                String type = fileNameMap.getContentTypeFor(tempFile.getName());
                // Before Android 10 the file is copied straight to shared storage; from Android 10
                // on it goes through MediaStore.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // Android 10 以下
                    String targetPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + tempFile.getName();
                    // Copies to the DCIM root; the scan that follows lets the gallery index the
                    // new file.
                    BLFileUtils.copyFile(
                            tempFile.getPath(),
                            targetPath
                    );
                    MediaScannerConnection.scanFile(
                            BLAppUtils.getApp(),
                            new String[]{targetPath},
                            new String[]{type},
                            new ScanCompletedListener()
                    );
                    fileUrl = targetPath;
                } else {
                    String displayName = tempFile.getName();
                    String relativeDir = Environment.DIRECTORY_DCIM;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, type);
                    // RELATIVE_PATH exists only from Android 10, which this branch guarantees.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeDir);
                    ContentResolver resolver = BLAppUtils.getApp().getContentResolver();
                    // insert may return null, which leaves fileUrl null and the method returns
                    // null.
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream out = null;
                        FileInputStream in = null;
                        try {
                            out = resolver.openOutputStream(uri);
                            in = new FileInputStream(tempFile);
                            // android.os.FileUtils.copy exists only from API 29, which this branch
                            // guarantees.
                            FileUtils.copy(in, out);
                            in.close();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Because fileUrl was just set to null, this path always returns null,
                            // whether cancelled or not.
                            fileUrl = null;
                            Log.i("DownLoadBackupDataTask", "save path-" + fileUrl);
                            if (cancelled) return null;
                            if (!TextUtils.isEmpty(fileUrl)) {
                                BaseResult baseResult = new BaseResult();
                                baseResult.setStatus(0);
                                return baseResult;
                            }
                            return null;
                        } finally {
                            // The streams may already be closed above; closeQuietly ignores any
                            // IOException from a second close.
                            closeQuietly(in);
                            closeQuietly(out);
                        }
                        fileUrl = uri.getPath();
                    } else {
                        fileUrl = null;
                    }
                }
            } else {
                fileUrl = null;
            }
            Log.i("DownLoadBackupDataTask", "save path-" + fileUrl);
            if (cancelled) return null;
            // Success is signalled only by status 0 on a fresh BaseResult; the saved location is
            // logged, not returned.
            if (!TextUtils.isEmpty(fileUrl)) {
                BaseResult baseResult = new BaseResult();
                baseResult.setStatus(0);
                return baseResult;
            }
            return null;
        }
        // Reached when the in-memory GIF was discarded because the header, frame or trailer could
        // not be written.
        return null;

    }

    /**
     * Accepts null and swallows IOException, so cleanup in finally blocks cannot throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

}
