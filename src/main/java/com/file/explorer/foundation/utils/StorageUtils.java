/*
 * Reads storage volume and disk data through reflection on hidden StorageManager methods and on
 * the private fields of the objects they return. It also reports the free and total sizes of file
 * systems and of RAM. loadVolumeInfos and getStorageVolumes each call one hidden method, then copy
 * fields one by one through the field helpers into the VolumeInfo and StorageVolume beans. Each
 * helper returns a default instead of throwing. findVolumeByPath reloads the whole volume list on
 * every call, and findPrivateVolume builds on it; the size methods use StatFs for paths and
 * ActivityManager.MemoryInfo for RAM.
 */
package com.file.explorer.foundation.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.arch.utils.base.Objects;
import androidx.core.util.Preconditions;

import com.file.explorer.foundation.R;
import com.file.explorer.foundation.bean.DiskInfo;
import com.file.explorer.foundation.bean.StorageVolume;
import com.file.explorer.foundation.bean.VolumeInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class StorageUtils {
    public static final String TAG = "StorageUtils";

    public final StorageManager storageManager;
    public final ActivityManager activityManager;

    public final Context context;

    /**
     * Both system services are looked up once. The context is kept for resource lookups and for
     * the platform volume descriptions.
     */
    public StorageUtils(Context context) {
        this.context = context;
        storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Calls the hidden StorageManager.getVolumes. If the method is missing or fails, the exception
     * is dropped without logging and an empty list comes back.
     */
    @SuppressLint("DiscouragedPrivateApi")
    public List<VolumeInfo> loadVolumeInfos() {
        List<VolumeInfo> volumeInfos = new ArrayList<>();

        List<Object> mVolumes = null;
        try {
            Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
            mVolumes = (List<Object>) getVolumes.invoke(storageManager);
        } catch (Exception e) {
        }

        if (mVolumes == null) {
            return volumeInfos;
        }

        // Set only by the fallback below, so at most one volume per call gets "emulated" from that
        // fallback. A match on the path does not set it.
        boolean mEmulatedIsSet = false;
        for (Object volume : mVolumes) {
            String mId = getStringField(volume, "id");
            int mType = getIntField(volume, "type");
            DiskInfo mDiskInfo = readDiskInfo(volume);
            String path = getStringField(volume, "id");
            int mMountFlags = getIntField(volume, "mountFlags");

            int mMountUserId = getIntField(volume, "mountUserId");
            int mState = getIntField(volume, "state");
            // Only a state of 0 is rewritten, to 2, and only when
            // RomUtils.isVolumeStateUnreliable() returns true; other states pass through
            // unchanged.
            if (mState == 0 && RomUtils.isVolumeStateUnreliable()) {
                mState = 2;
            }
            String mFsType = getStringField(volume, "fsType");
            String mFsUuid = getStringField(volume, "fsUuid");
            String mFsLabel = getStringField(volume, "fsLabel");
            String mPath = getStringField(volume, "path");
            String mInternalPath = getStringField(volume, "internalPath");

            // On API 28 and later, with a non-empty path, an empty or null id is rebuilt: it
            // becomes "emulated" if the path contains that word, and is otherwise left empty for
            // the fallback. Example: two volumes with empty ids and paths /mnt/a then /mnt/b.
            // /mnt/a gets "emulated" from the fallback and sets the flag, so /mnt/b keeps an empty
            // id.
            if (Utils.isPieOrAbove() && !TextUtils.isEmpty(mPath)) {
                if (TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mPath)) {
                    if (mPath.contains("emulated")) {
                        mId = "emulated";
                    } else {
                        mId = "";
                    }
                }
                // 最后兜底一下
                if (TextUtils.isEmpty(mId) && !mEmulatedIsSet) {
                    mEmulatedIsSet = true;
                    mId = "emulated";
                }
            }
            // Fields the constructor does not take are assigned afterwards. One bean is added per
            // reflected volume, even when every read failed.
            VolumeInfo volumeInfo = new VolumeInfo(mId, mType, mDiskInfo, path);
            volumeInfo.mountFlags = mMountFlags;
            volumeInfo.mountUserId = mMountUserId;
            volumeInfo.state = mState;
            volumeInfo.fsType = mFsType;
            volumeInfo.fsUuid = mFsUuid;
            volumeInfo.fsLabel = mFsLabel;
            volumeInfo.path = mPath;
            volumeInfo.internalPath = mInternalPath;
            volumeInfos.add(volumeInfo);
        }

        return volumeInfos;
    }


    /**
     * getDeclaredField searches only the runtime class itself. A field declared in a superclass is
     * therefore not found, and 0 comes back after the stack trace is printed; the long and boolean
     * readers below behave the same way.
     */
    private int getIntField(Object volume, String filedName) {
        int value = 0;
        try {
            Field field = volume.getClass().getDeclaredField(filedName);
            field.setAccessible(true);
            value = field.getInt(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private long getLongField(Object volume, String filedName) {
        long value = 0;
        try {
            Field filed = volume.getClass().getDeclaredField(filedName);
            filed.setAccessible(true);
            value = filed.getLong(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    private boolean getBooleanField(Object volume, String fieldName) {
        boolean value = false;
        try {
            Field field = volume.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            value = field.getBoolean(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns "" when the field is missing or is not a String, but null when the field exists and
     * holds null. Callers that need a non-null value must check for both.
     */
    private String getStringField(Object sourceClass, String field) {
        String value = "";
        try {
            Field declaredField = sourceClass.getClass().getDeclaredField(field);
            declaredField.setAccessible(true);
            Object ret = declaredField.get(sourceClass);
            value = (String) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * From API 23 the description is read from the mDescription string. Below that, the
     * mDescriptionId resource is tried first. A Resources.NotFoundException, for example when the
     * id could not be read and 0 was used, falls back to the string field.
     */
    private String getVolumeDescription(Object sourceClass) {
        String descrpt = "";
        if (Utils.isMarshmallowOrAbove()) {
            descrpt = readDescription(sourceClass, false);
        } else {
            try {
                descrpt = readDescription(sourceClass, true);
            } catch (Resources.NotFoundException e) {
                descrpt = readDescription(sourceClass, false);
            }
        }
        return descrpt;
    }

    private String readDescription(Object sourceClass, boolean isByIdField) {
        String descrpt = "";
        if (isByIdField) {
            int descriptId = getIntField(sourceClass, "mDescriptionId");
            // Throws Resources.NotFoundException for an id with no resource, including 0;
            // getVolumeDescription catches it.
            descrpt = context.getResources().getString(descriptId);
        } else {
            descrpt = getStringField(sourceClass, "mDescription");
        }
        return descrpt;
    }

    /**
     * Reads the storage volumes from StorageManager#getVolumeList through reflection.
     *
     * @return the volumes found, empty if they cannot be read
     */
    public List<com.file.explorer.foundation.bean.StorageVolume> getStorageVolumes() {
        List<com.file.explorer.foundation.bean.StorageVolume> storageVolumes = new ArrayList<com.file.explorer.foundation.bean.StorageVolume>();

        Object[] mVolumes = null;
        try {
            Method method = StorageManager.class.getDeclaredMethod("getVolumeList");
            mVolumes = (Object[]) method.invoke(storageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mVolumes == null) {
            return storageVolumes;
        }
        // One StorageVolume bean is built per array element, and fields that could not be read
        // keep the helper defaults.
        for (Object mVolume : mVolumes) {
            int mStorageId = getIntField(mVolume, "mStorageId");
            File mPath = readVolumePath(mVolume);
            String mDescription = getVolumeDescription(mVolume);
            boolean mPrimary = getBooleanField(mVolume, "mPrimary");
            boolean mEmulated = getBooleanField(mVolume, "mEmulated");
            boolean mRemovable = getBooleanField(mVolume, "mRemovable");
            long mMtpReserveSize = getLongField(mVolume, "mMtpReserveSize");
            boolean mAllowMassStorage = getBooleanField(mVolume, "mAllowMassStorage");
            long mMaxFileSize = getLongField(mVolume, "mMaxFileSize");
            String mId = getStringField(mVolume, "mId");
            String mFsUuid = getStringField(mVolume, "mFsUuid");
            String mUuid = getStringField(mVolume, "mUuid");
            String mUserLabel = getStringField(mVolume, "mUserLabel");
            String mState = getStringField(mVolume, "mState");

            // On API 28 and later, when the platform resolves a StorageVolume for this path, its
            // public getters replace the reflected primary, emulated, removable, user label,
            // fsUuid and state values. mId, mUuid, mStorageId and the constructor's description
            // stay as reflected.
            if (Utils.isPieOrAbove()) {
                android.os.storage.StorageVolume volume = storageManager.getStorageVolume(mPath);
                if (volume != null) {
                    mPrimary = volume.isPrimary();
                    mEmulated = volume.isEmulated();
                    mRemovable = volume.isRemovable();
                    mUserLabel = volume.getDescription(context);
                    mFsUuid = volume.getUuid();
                    mState = volume.getState();
                }
            }
            com.file.explorer.foundation.bean.StorageVolume volume =
                    new com.file.explorer.foundation.bean.StorageVolume(mStorageId, mPath, mDescription,
                            mPrimary, mRemovable, mEmulated, mMtpReserveSize, mAllowMassStorage,
                            mMaxFileSize);
            volume.id = mId;
            volume.fsUuid = mFsUuid;
            volume.uuid = mUuid;
            volume.userLabel = mUserLabel;
            volume.state = mState;
            storageVolumes.add(volume);
        }

        return storageVolumes;
    }

    /**
     * Null when the mPath field is missing or is not a File, and the bean is then built with that
     * null.
     */
    private File readVolumePath(Object source) {
        File mPath = null;
        try {
            Field declaredField = source.getClass().getDeclaredField("mPath");
            declaredField.setAccessible(true);
            Object ret = declaredField.get(source);
            mPath = (File) ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPath;
    }

    /**
     * Returns null only when the "disk" field itself cannot be read. If the field holds null, each
     * helper catches its own failure, and a DiskInfo built from the defaults ("" and 0) is still
     * returned.
     */
    private DiskInfo readDiskInfo(Object source) {
        DiskInfo mDisk = null;
        try {
            Field mDisk_ = source.getClass().getDeclaredField("disk");
            mDisk_.setAccessible(true);
            Object ret = mDisk_.get(source);

            String mId = getStringField(ret, "id");
            int mFlags = getIntField(ret, "flags");
            long mSize = getLongField(ret, "size");
            String mLabel = getStringField(ret, "label");
            int mVolumeCount = getIntField(ret, "volumeCount");
            String mSysPath = getStringField(ret, "sysPath");

            mDisk = new DiskInfo(mId, mFlags);
            mDisk.size = mSize;
            mDisk.label = mLabel;
            mDisk.volumeCount = mVolumeCount;
            mDisk.sysPath = mSysPath;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDisk;
    }

    /**
     * Replaces every "emulated" in the volume's id with "private" and searches for that id, so an
     * id of "emulated" is searched as "private". Null input gives null without any lookup.
     */
    public VolumeInfo findPrivateVolume(VolumeInfo stable) {
        if (stable != null) {
            String mPath = stable.getId();
            mPath = mPath.replace("emulated", "private");
            return findVolumeByPath(mPath);
        }
        return null;
    }

    /**
     * Compares the argument with each volume's id field, not its path, and reloads all volumes by
     * reflection on every call. A null argument throws from Preconditions.checkNotNull; otherwise
     * the first match or null is returned.
     */
    @SuppressLint("RestrictedApi")
    public VolumeInfo findVolumeByPath(String path) {
        Preconditions.checkNotNull(path);

        final List<VolumeInfo> volumes = loadVolumeInfos();
        for (VolumeInfo volume : volumes) {
            if (Objects.equals(volume.id, path)) {
                return volume;
            }
        }

        return null;
    }

    /**
     * Prefers the volume's own description. Otherwise a disk with bit 4 set gets the SD card
     * string and one with bit 8 gets the USB string, and bit 4 wins when both are set. A valid
     * label is formatted into the string, e.g. flags 4 and label "X" use storage_sd_card_label
     * with "X". Null when neither applies.
     */
    public static String getVolumeLabel(Context context, VolumeInfo volume) {
        if (volume == null) {
            return null;
        }

        if (!TextUtils.isEmpty(volume.getDescription())) {
            return volume.getDescription();
        } else if (volume.disk != null) {
            final Resources res = context.getResources();
            final DiskInfo disk = volume.disk;
            // flag 4: SD card, flag 8: USB drive
            if ((disk.flags & 4) != 0) {
                if (disk.isValidLabel(disk.label)) {
                    return res.getString(R.string.storage_sd_card_label, disk.label);
                } else {
                    return res.getString(R.string.storage_sd_card);
                }
            } else if ((disk.flags & 8) != 0) {
                if (disk.isValidLabel(disk.label)) {
                    return res.getString(R.string.storage_usb_drive_label, disk.label);
                } else {
                    return res.getString(R.string.storage_usb_drive);
                }
            }
        }
        return null;
    }

    /**
     * 获取分区的容量大小
     *
     * @return long
     */
    public static long getStorageSize(String path, boolean needTotal) {
        return getPathStorageSize(path, needTotal);
    }

    /**
     * Maps a TYPE_ code to a directory or to RAM. TYPE_SIX, TYPE_SEVEN and any other value fall to
     * the default case and return 0.
     */
    public long getStorageSizeByType(int type, boolean needTotal) {
        long size = 0;

        switch (type) {
            case TYPE_ROOT:
                size = getPathStorageSize(Environment.getRootDirectory().getPath(), needTotal);
                break;
            case TYPE_DATA:
                size = getPathStorageSize(Environment.getDataDirectory().getPath(), needTotal);
                break;
            case TYPE_DOWNLOAD_CACHE:
                size =
                        getPathStorageSize(Environment.getDownloadCacheDirectory().getPath(),
                                needTotal);
                break;
            case TYPE_EXTERNAL:
                size =
                        getPathStorageSize(Environment.getExternalStorageDirectory().getPath(),
                                needTotal);
                break;
            case TYPE_MEMORY:
                size = getMemorySize(needTotal);
                break;

            default:
                break;
        }

        return size;
    }

    /**
     * Returns 0 when StatFs cannot be built for the path. The size is the block size times either
     * the total block count or the blocks available to apps; e.g. 4096-byte blocks and 250,000
     * available blocks give 1,024,000,000 bytes.
     */
    @TargetApi(18)
    public static long getPathStorageSize(String pathStr, boolean needTotal) {
        long size = 0;
        StatFs statFs = null;
        try {
            statFs = new StatFs(pathStr);
        } catch (Exception e) {
            return 0;
        }

        if (statFs == null) {
            return size;
        }

        long blockSize = statFs.getBlockSizeLong();
        size = needTotal ? blockSize * statFs.getBlockCountLong() : blockSize * statFs.getAvailableBlocksLong();

        return size;
    }

    /**
     * When needTotal is set the result is total RAM from MemoryInfo.totalMem; otherwise it is the
     * current availMem. Both are in bytes.
     */
    @TargetApi(16)
    private long getMemorySize(boolean needTotal) {
        long size;
        MemoryInfo memoryInfo = new MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        if (needTotal) {
            size = 1000L;
            try {
                size = memoryInfo.totalMem;
            } catch (Exception e) {
            }
        } else {
            size = memoryInfo.availMem;
        }
        return size;
    }

    /**
     * Codes accepted by getStorageSizeByType; only 1 to 5 have a case there.
     */
    public static final int TYPE_ROOT = 1;
    public static final int TYPE_DATA = 2;
    public static final int TYPE_DOWNLOAD_CACHE = 3;
    public static final int TYPE_MEMORY = 4;
    public static final int TYPE_EXTERNAL = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
}
