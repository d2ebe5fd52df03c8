/*
 * Downloads an image from a URL on a background thread and saves it as a temporary JPEG. Back on
 * the main thread it decodes that file again, scaled down toward a longest side of 64, and writes
 * the final JPEG next to it. tryOpenTask is the entry point: it keys running downloads by picture
 * name in the shared static set, so a second request for a name already in progress is refused.
 * doInBackground fills the instance fields (path, name, temp file name) that onPostExecute later
 * reads to build the final file, delete the temp file and drop the name from the set.
 */
package com.galnonex.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;

public class ImageTask extends AsyncTask<String, Void, Boolean>
{
    /**
     * Picture names with a running task. tryOpenTask adds a name and the end of onPostExecute
     * removes it, so the same name can be downloaded again only after the earlier task has posted
     * its result.
     */
    public static HashSet<String> m_InProgressTasks = new HashSet<String>();
    private boolean m_IsDownLoad = false;
    private String n_PictureName = null;
    private String m_fileName = null;
    private String m_FilePath = null;
    private File m_BitmapFile = null;
    private String TAG = "Facebook_Log";

    /**
     * a_imgPath is joined straight onto the name, so it must end with a separator: path "/x/" and
     * name "p" give temp "/x/p.jpg.tmp" and final "/x/p.jpg". Returns false, starting nothing,
     * when the name is already in the set.
     */
    public static Boolean tryOpenTask(String a_url, String a_imgPath, String a_pictName)
    {
        //如果新开线程任务成功，返回true，否则返回false
        Boolean TaskResult = true;
        if (m_InProgressTasks.contains(a_pictName))
        {
            //线程已经存在

            TaskResult = false;

        }//if
        else
        {
            //线程不存在，新开一个线程，并记录下来

            m_InProgressTasks.add(a_pictName);
            ImageTask n_ImageTask = new ImageTask();
            // The strings arrive in doInBackground as params[0] url, params[1] path and params[2]
            // name, in this order.
            n_ImageTask.execute(a_url, a_imgPath, a_pictName);
            //执行结果设置为TRUE
            TaskResult = true;

        }//esle
        return TaskResult;

    }//open

    @Override
    protected Boolean doInBackground(String... params)
    {

        HttpURLConnection m_urlCon = null;
        InputStream in = null;
        String n_url = null;
        m_FilePath = null;
        try
        {
            n_url = new String(params[0]);
            m_FilePath = new String(params[1]);
            n_PictureName = new String(params[2]);
            //创建一个URL对象
            URL image_value = new URL(n_url);
            // Kept in a field so onPostExecute can read and then delete this temp file.
            m_fileName = m_FilePath + n_PictureName + ".jpg.tmp";
            m_urlCon = (HttpURLConnection) image_value.openConnection();
            //返回null，错误
            if (null == m_urlCon)
            {
                return false;
            }//if

            in = m_urlCon.getInputStream();
            // Decoding straight from the HTTP stream means any non-image response fails here
            // rather than being written to disk.
            Bitmap profPict = BitmapFactory.decodeStream(in);
            // Content that is no image decodes to null: a failed download.
            if (null == profPict)
            {
                return false;
            }//if
            m_BitmapFile = new File(m_fileName);
            FileOutputStream bitmapWtriter = new FileOutputStream(m_BitmapFile);
            // Written at quality 100; the size reduction and the lossy quality 70 pass happen only
            // in onPostExecute.
            profPict.compress(Bitmap.CompressFormat.JPEG, 100, bitmapWtriter);
            bitmapWtriter.close();
            Log.d(TAG, "bitmapFile:" + m_BitmapFile);
            m_IsDownLoad = true;
        }//try
        catch (IOException e)
        {
            // Only IOException is caught, and the result becomes false. m_fileName may already be
            // set, so onPostExecute still deletes any partial temp file.
            e.printStackTrace();
            Log.d("Facebook_Log", "IOException:" + e.getMessage());

            m_IsDownLoad = false;

        }//catch
        finally
        {
            // Runs on every exit from the try, including the early returns, so the stream is
            // closed before the connection is disconnected.
            try
            {
                //关闭输入流，关闭UrlCon
                if (null != in)
                {
                    in.close();
                }//if
                if (null != m_urlCon)
                {
                    m_urlCon.disconnect();
                }//if

            }//try
            catch (IOException e)
            {
                e.printStackTrace();
            }//catch

        }//finally
        return m_IsDownLoad;

    }//doInBack

    @Override
    protected void onCancelled()
    {
        //被取消
        super.onCancelled();
    }//onCancel

    @Override
    protected void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        // True only when the temp file was fully written in doInBackground.
        if (result)
        {
            //删除已经存在的图片
            File n_File = new File(m_FilePath + n_PictureName + ".jpg");
            // Any earlier final image for this name is deleted before the new one is written.
            if (n_File.isFile())
            {
                n_File.delete();
            }//if

            //处理已经下载好的temp文件，按最长边64缩小图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(m_fileName, options);

            int outHeight = options.outHeight;
            int outWidth = options.outWidth;

            int maxExpect = 64;

            // An image whose longest side is 64 or less is decoded at full size. Larger ones are
            // truncated: a 300 px side gives 300/64 = 4.69, so a sample size of 4 and about 75
            // px. A 100 px side gives 1.56, so 1 and full size.
            int inSampleSize = 1;
            int maxSideLen = Math.max(outHeight, outWidth);
            if (maxSideLen > maxExpect)
            {
                float fInSamplSize = maxSideLen / (maxExpect * 1.0f);
                inSampleSize = (int) fInSamplSize;
            }

            // Must go back to false, or the second decode would again return only bounds and no
            // bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            Bitmap bm = BitmapFactory.decodeFile(m_fileName, options);

            try
            {
                // Final file at quality 70, decoded with the sample size worked out above.
                FileOutputStream bitmapWtriter = new FileOutputStream(m_FilePath + n_PictureName + ".jpg");
                bm.compress(Bitmap.CompressFormat.JPEG, 70, bitmapWtriter);
                bitmapWtriter.close();

            }//try
            catch (IOException e)
            {
                //删除已经存在的图片
                File n_File2 = new File(m_FilePath + n_PictureName + ".jpg");
                // A write failure removes the partial final file, so no half-written image is left
                // under the final name.
                if (n_File2.isFile())
                {
                    n_File2.delete();
                }
            }
        }//if
        //删除临时文件
        if (null != m_fileName)
        {
            File n_TempFile = new File(m_fileName);
            if (n_TempFile.isFile())
            {
                n_TempFile.delete();
            }//if
        }//if

        //移除任务记录
        m_InProgressTasks.remove(n_PictureName);

    }//onPost

}//ImageTask
