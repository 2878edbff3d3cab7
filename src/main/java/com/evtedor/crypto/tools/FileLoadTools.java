/*
 * Opens an input stream for a path whose prefix picks the source: "file" for the file system,
 * "url" for a URL, "classpath" for a class path resource.
 */
package com.evtedor.crypto.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileLoadTools
{
    public static final String FILE_PROTOCOL = "file";
    public static final String URL_PROTOCOL = "url";
    public static final String CLASSPATH_PROTOCOL = "classpath";
    
    /**
     * 获取文件流
     * @param cbpath 带协议前缀的路径
     * @return 文件流对象
     * @throws IOException 文件异常
     */
    public static InputStream getInputStream(String cbpath)
        throws IOException
    {
        if(cbpath != null && !"".equals(cbpath) && !"null".equals(cbpath))
        {
            URL url = null;
            // One character after the prefix is skipped without checking it: "file:/tmp/a.pem"
            // opens "/tmp/a.pem" and "classpath:keys/a.pem" looks up "keys/a.pem". The path must
            // be more than two characters longer than the prefix.
            if(cbpath.startsWith(FILE_PROTOCOL) && cbpath.length() > FILE_PROTOCOL.length() + 2)
            {
                String fileName = cbpath.substring(FILE_PROTOCOL.length() + 1);
                url = (new File(fileName)).toURL();
            } else
            if(cbpath.startsWith(URL_PROTOCOL) && cbpath.length() > URL_PROTOCOL.length() + 2)
            {
                String urlName = cbpath.substring(URL_PROTOCOL.length() + 1);
                url = new URL(urlName);
            } else
            if(cbpath.startsWith(CLASSPATH_PROTOCOL) && cbpath.length() > CLASSPATH_PROTOCOL.length() + 2)
            {
                String classpathName = cbpath.substring(CLASSPATH_PROTOCOL.length() + 1);
                url = getResource(classpathName);
            }
            // An unknown prefix, a too-short path or a class path resource that cannot be found
            // ends here with IOException.
            if(url == null)
                throw new IOException((new StringBuffer()).append("can't create url: ").append(cbpath).toString());
            else
                return getInputStream(url);
        } else
        {
            throw new IOException("file is null");
        }
    }

    public static InputStream getInputStream(URL url)
        throws IOException
    {
        return url.openStream();
    }

    /**
     * 获取classpathURL的路径
     * @param resourceName 文件名称
     * @return 路径
     */
    public static URL getResource(String resourceName)
    {
        URL url = null;
        // The thread's context class loader is tried first, then the one that loaded this class.
        url = Thread.currentThread().getContextClassLoader().getResource(resourceName);
        if(url == null)
        {
            url = FileLoadTools.class.getClassLoader().getResource(resourceName);
        }
        return url;
    }
}
