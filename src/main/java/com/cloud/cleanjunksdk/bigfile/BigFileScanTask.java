/*
 * Walks external storage on a background thread, breadth first, and reports each regular file
 * whose length is at least minSize as a BigFile, adding its size to the shared BigFileScanStatus
 * counter. Found files pass through publishProgress to onProgressUpdate, which hands them to the
 * callback on the main thread, and onPostExecute then calls onFinish. The root's direct files are
 * checked first; its subdirectories are then split into three consecutive slices, which scanList
 * walks one after another.
 */
package com.cloud.cleanjunksdk.bigfile;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.cloud.cleanjunksdk.task.BigFileScanCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Description: 扫描大文件的AsyncTask
 */

public final class BigFileScanTask extends AsyncTask<Void,BigFile,Boolean> {

    public BigFileScanCallBack callBack;

    /**
     * 当前过滤阀值，默认过滤10m以上的文件
     **/
    public  long minSize =1024*1024*10;

    // 用户设置是否取消
    public boolean cancelled;

    public BigFileScanTask(BigFileScanCallBack callBack){
        this.callBack=callBack;
    }

    private Boolean scan(){
        File rootFile=Environment.getExternalStorageDirectory();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ArrayList<File>fileArrayList=new ArrayList<>();
                File[] files=rootFile.listFiles();
                try{
                 for(File file:files){
                  if(file.isDirectory()){
                        fileArrayList.add(file);
                  }else{
                      if(file.length()>=minSize){
                          BigFileScanStatus.scannedBytes+=file.length();
                       publishProgress( new BigFile(file.getAbsolutePath(),file.getName(),file.length()));
                          }
                    }
                 }
                 // With 4 subdirectories, size/3 is 1, so the slices are indices [0,1), [1,2) and
                 // [2,4); the last slice takes any remainder, and with fewer than 3 directories
                 // the first two slices are empty.
                 ArrayList<File> newlist1=new ArrayList<>();
                 for (int i=0;i<fileArrayList.size()/3;i++){
                     newlist1.add(fileArrayList.get(i));
                 }
                    scanList(newlist1);

                    ArrayList<File> newlist2=new ArrayList<>();
                 for (int i=fileArrayList.size()/3;i<(fileArrayList.size()/3)*2;i++){
                     newlist2.add(fileArrayList.get(i));
                     }
                    scanList(newlist2);

                    ArrayList<File> newlist3=new ArrayList<>();
                     for (int i=(fileArrayList.size()/3)*2;i<fileArrayList.size();i++){
                         newlist3.add(fileArrayList.get(i));
                     }
                     scanList(newlist3);
                }catch (Exception e){
                    // 如果没有关闭就走到这代表 exception
                    if(!cancelled){
                        e.printStackTrace();
                        // The error code 7001 goes through onProgress on the main thread. It is
                        // reported only when the failure did not come from a user cancel.
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onProgress(7001));
                    }
                }
        }
        // Returns true whether or not the walk failed, so onPostExecute and onFinish follow an
        // error as well as a normal finish.
        return true;
    }

    /** 按队列逐层扫描列表中的文件和目录 */
    private void scanList(ArrayList<File>inputlist){
        if(cancelled){
            return;
        }
        try{
            LinkedList<File> queue=new LinkedList<>();
            for (File file:inputlist){
                if(file.isDirectory()){
                    queue.add(file);
                }else{
                    if(file.length()>=minSize){
                        BigFileScanStatus.scannedBytes+=file.length();
                        publishProgress( new BigFile(file.getAbsolutePath(),file.getName(),file.length()));
                    }
                }
            }
            while (!queue.isEmpty()) {
                // Removing from the front and adding to the back gives breadth-first order; when
                // listFiles returns null, as for an unreadable directory, that directory is
                // skipped.
                File[] files = queue.removeFirst().listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Set for directories as well as files, and only inside this loop, so
                        // entries of the initial input list are not recorded here.
                        BigFileScanStatus.currentPath=file.getAbsolutePath();
                        if (file.isDirectory()) {
                            queue.add(file);
                        } else {
                            if(file.length()>=minSize){
                                BigFileScanStatus.scannedBytes+=file.length();
                                publishProgress( new BigFile(file.getAbsolutePath(),file.getName(),file.length()));
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            if(!cancelled){
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(() -> callBack.onProgress(7001));
            }
        }
    }
    @Override
    public final Boolean doInBackground(Void... params) {
      return scan();
    }

    @Override
    public final void onPostExecute(Boolean result){
        super.onPostExecute(result);
        // 扫描完成
        callBack.onFinish();
    }

    @Override
    public final void onProgressUpdate(BigFile... values){
        super.onProgressUpdate(values);
        // Only the first element is forwarded because each publishProgress call in this class
        // passes exactly one BigFile.
        callBack.onFileFound(values[0]);
    }
}
