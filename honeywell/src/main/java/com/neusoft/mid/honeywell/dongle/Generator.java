/*
 * Command-line tool that reads a plain license file and DES-encrypts it with the key given as the
 * second argument. It writes the result beside the input file, which Authentication later decrypts
 * with its cipher code.
 */
package com.neusoft.mid.honeywell.dongle;

import com.neusoft.mid.encryp.DesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Generator {

	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("亲，需要输入需要加密文件的路径");
			System.exit(-1);
		}
		String filename = args[0];

		SourceLoader sourceLoader = new SourceLoader();

		byte[] licenseContent = sourceLoader.getLicenseContent(new File(filename));

		byte[] encryptCode = null;
		try {
			DesUtils des = new DesUtils(args[1]);

			encryptCode = des.encrypt(licenseContent);

		} catch (Exception e) {
			throw new DongleException(e);
		}

		OutputStream os = null;
		// For example, "auth.conf" is written out as "auth.conf.encryp".
		String encrypFilename = filename + ".encryp";
		try {

			os = new FileOutputStream(encrypFilename);
			os.write(encryptCode);
			os.flush();

		} finally {
			if (os != null) {
				os.close();
			}
		}

		System.out.println("生产加密文件[" + encrypFilename + "]");

	}

	private Generator() {

	}

}
