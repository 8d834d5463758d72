/*
 * Writes one Java-serialized object to a private file in the app's files directory and reads it
 * back, with helpers to test, delete and measure that file. The constructor fixes the file name
 * that every method works on. Writing and reading go through Context.openFileOutput and
 * openFileInput, while the existence checks and deletion use a File built from getFilesDir(). Each
 * successful write replaces the file's previous contents.
 */
package com.example.qt_jiangxisj.persistence;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 对象序列化助手类
 * 在建立对象序列化助手时必须传递两个参数，第一个为文件存放的context，第二个为存放的文件名
 */

public class SerializeHelper{
    private Context context;
    private String fileName;
    private File file;

    /**
     * 构造函数，传递两个参数，文件存放的context，文件名
     * @param context 文件存放的context
     * @param fileName 文件名
     * @throws IOException IO流出错
     */
    public SerializeHelper(Context context, String fileName) throws IOException {
        this.context = context;
        this.fileName = fileName;
        // Built once so the exists and delete checks point at the same path that openFileOutput
        // and openFileInput use for fileName.
        file = new File(context.getFilesDir(), fileName);
    }

    /**
     * 将对象序列化到文件中
     * 如果要对文件进行覆盖，请封装Serializable对象，序列化此对象即可
     * @param obj 要序列化的对象
     * @return 是否序列化成功
     * @throws IOException IO流出错
     */
    public boolean serializeObj(Object obj) throws IOException {
        FileOutputStream fos;
        ObjectOutputStream oos;

        boolean isSave = false;

        // A null object writes nothing and leaves any existing file untouched; the method then
        // returns false.
        if(obj != null) {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                oos = new ObjectOutputStream(fos);
                oos.writeObject(obj);
                oos.flush();
                // Closing the object stream pushes its serialized data into fos; the finally block
                // still closes fos if writing throws.
                oos.close();
            } finally {
                fos.close();
            }
            isSave = true;
        }
        return isSave;
    }

    /**
     * 反序列化文件中的对象
     * @return 反序列化的对象
     * @throws StreamCorruptedException 
     * @throws IOException 
     * @throws ClassNotFoundException 
     */
    public Object deserializeObj() throws StreamCorruptedException, IOException, ClassNotFoundException {
        Object obj = null;
        FileInputStream fis;
        ObjectInputStream ois;

            // Throws FileNotFoundException when the file is absent; LoginModel checks isNonExists
            // first to avoid this.
            fis = context.openFileInput(fileName);
            try {
                ois = new ObjectInputStream(fis);
                obj = ois.readObject();
            } finally {
                fis.close();
            }

        return obj;
    }

    /**
     * 文件是否存在
     * @return 文件是否存在
     */
    public boolean isExists(){
        return file.exists();
    }
    
    /**
     * 文件是否不存在
     * @return 文件是否不存在
     */
    public boolean isNonExists(){
        return !file.exists();
    }

    /**
     * 删除文件
     */
    public void deleteFile(){
        if(isExists()){
            file.delete();
        }else {
            Log.e("shurenzhu","要删除的文件不存在");
        }
    }
    
    /**
     * 获取流中有效字节
     * @return 文件字节数（即有效字节），文件不存在时为-1
     * 可以通过判断字节长度判断文件是否为空
     * @throws IOException IO流异常
     */
    public int getAvailable() throws IOException{
    	// Stays -1 for a missing file; otherwise it takes what available() reports on a freshly
    	// opened stream.
    	int num = -1;
        //如果文件不存在
        if(isNonExists()){
        	
        }
        else{
        	FileInputStream fileInputStream = context.openFileInput(fileName);
        	try {
        		num = fileInputStream.available(); 
        	} finally {
        		fileInputStream.close();
        	}
        }
        return num;
    }

}
