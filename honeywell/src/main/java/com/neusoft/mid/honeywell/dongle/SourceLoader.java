/*
 * Reads a licence file whole into memory. The name and File overloads open a stream, and the
 * InputStream overload copies it in reads of up to 1 KB until end of stream.
 */
package com.neusoft.mid.honeywell.dongle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取license文件的全部内容.
 */
public class SourceLoader {

	public byte[] getLicenseContent(String filename) throws IOException {
		if (filename == null) {
			throw new NullPointerException("License filename is null.");
		}
		return getLicenseContent(new File(filename));
	}

	public byte[] getLicenseContent(File file) throws IOException {
		// A missing file throws FileNotFoundException. The stream opened here is closed here,
		// while a stream passed in by a caller is left open.
		InputStream is = new FileInputStream(file);
		try {
			return getLicenseContent(is);
		} finally {
			is.close();
		}
	}

	public byte[] getLicenseContent(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int count = is.read(buf); count != -1; count = is.read(buf)) {
			baos.write(buf, 0, count);
		}
		return baos.toByteArray();
	}
}
