/*
 * Provides the file, path and process helpers for scanning APK files on Android.
 * installDexdumpBinaries copies the bundled dexdump binaries from the assets into the app's
 * internal files directory and marks them executable; dumpDexOutput and execDexdumpBytes later run
 * one of them on a dex path passed in from that same directory. The results are written by the
 * other helpers, under the opcodemc folder on external storage, into files named after the package
 * read from the APK. Shell commands run through Runtime.exec, with stderr drained on a background
 * thread.
 */
package com.lorlebex.sdk.ngsescan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	private static final String OPCODEMC = "opcodemc"; // 通过得到存储路径，再拼接

	/**
	 * True only for an existing regular file; a directory at the same path gives false.
	 */
	public static boolean isExistingFile(String filePath) {
		File f = new File(filePath);
		return f.exists() && f.isFile();
	}

	/**
	 * Adds a slash only when basePath lacks one: ("a/", "b") and ("a", "b") both give "a/b".
	 */
	public static String joinPath(String basePath, String fileName) {
		return (basePath.endsWith("/") ? basePath : (basePath + '/')) + fileName;
	}

	/**
	 * Each of the four binaries is copied and made executable only when no regular file of that
	 * name exists yet, so a binary already in place is never replaced.
	 */
	public static void installDexdumpBinaries(Context context) {
		String dirPath = context.getFilesDir().getPath();

		if (!isExistingFile(joinPath(dirPath, dexdump4))) {
			// assets里的文件生成到存储路径下面
			copyAssets(context, dirPath, dexdump4);
			setFileExecutable(context,dirPath, dexdump4);
		}

		if (!isExistingFile(joinPath(dirPath, dexdump5))) {
			copyAssets(context, dirPath, dexdump5);
			setFileExecutable(context,dirPath, dexdump5);
		}
		if (!isExistingFile(joinPath(dirPath, dexdump6))) {
			copyAssets(context, dirPath, dexdump6);
			setFileExecutable(context,dirPath, dexdump6);
		}
		if (!isExistingFile(joinPath(dirPath, dexdump7))) {
			copyAssets(context, dirPath, dexdump7);
			setFileExecutable(context,dirPath, dexdump7);
		}
	}

	/**
	 * Recurses through the asset tree, mirroring currentDir under parentDir. An asset path whose
	 * list is empty is treated as a file and copied; otherwise a directory is created and each
	 * child is visited. Directories are made one level at a time with mkdir, so parentDir itself
	 * must already exist. A failed copy is logged and skipped.
	 */
	public static void copyAssets(Context context, String parentDir,
			String currentDir) {
		AssetManager assetManager = context.getAssets();
		String[] files;
		try {
			files = assetManager.list(currentDir);
			if (files.length == 0) {
				try {
					InputStream in = context.getAssets().open(currentDir);
					String outFile = parentDir + "/" + currentDir;
					OutputStream out = new FileOutputStream(outFile);
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					in.close();
					out.flush();
					out.close();
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
				}
			} else {
				// Parents are visited before their children, so by the time a child's file is
				// written its directory has already been created.
				String outDir = parentDir + "/" + currentDir;
				File dir = new File(outDir);
				dir.setExecutable(true);
				if (!dir.exists()) {
					// 创建目录
					dir.mkdir();
				}

				for (int i = 0; i < files.length; i++) {
					copyAssets(context, parentDir, currentDir + "/" + files[i]);
				}
			}
		} catch (IOException e) {
			Log.e("tag", "I/O Exception", e);
		}
	}

	/**
	 * new BigDecimal(double) takes the exact binary value before rounding, so a true tie such as
	 * 0.25 rounds down to "0.2" under HALF_DOWN.
	 */
	public static String formatDecimal(double dValue, int iScale) {
		BigDecimal big = new BigDecimal(dValue);
		BigDecimal bigValue = big.setScale(iScale, java.math.BigDecimal.ROUND_HALF_DOWN);

		return bigValue.toString();
	}

	/**
	 * Divides by 1024-based units with one decimal: 1572864 bytes gives "1.5MB", 1073741824 gives
	 * "1.0GB", and 500 bytes gives 500/1024 = 0.488…, so "0.5KB". The branches cover every long,
	 * so the final else is never reached.
	 */
	public static String formatFileSize(long fileSize) {
		/*
		 * 1024模式下： 1 KB =1024B 1MB =1024KB 1GB =1024MB 1TB =1024GB 1PB
		 * =1024TB 1EB =1024PB 1ZB =1024EB 1YB =1024ZB 1BB =1024YB
		 */

		/*
		 * 1000模式下: 1KB=1000B 1MB=1000KB 1GB=1000MB 1TB=1000GB 1PB=1000TB
		 * 1EB=1000PB 1ZB=1000EB 1YB=1000ZB 1BB=1000YB
		 */
		if (fileSize >= 1073741824) {
			return formatDecimal(((double) fileSize / 1073741824), 1) + "GB";
		} else if (fileSize >= 1048576) {
			return formatDecimal(((double) fileSize / 1048576), 1) + "MB";
		} else if (fileSize < 1048576) {
			return formatDecimal(((double) fileSize / 1024), 1) + "KB";
		} else {
			return "";
		}

	}

	/**
	 * Picks dexdump6 from API 23 up, dexdump5 for API 21–22, and dexdump4 below that; dexdump7 is
	 * never chosen here. Each output line is trimmed, which also removes the space that
	 * execCommandLines appends, and is ended with "\n".
	 */
	public static String dumpDexOutput(Context context, String dexPath,
			String dirPath) {

		String command;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // >=23 对应于dexdump6
			command = dirPath + "/" + dexdump6 + " -d ";
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // >=21 对应于dexdump5
			command = dirPath + "/" + dexdump5 + " -d ";
		} else {
			command = dirPath + "/" + dexdump4 + " -d ";
		}
		command += dexPath;

		StringBuffer sb = new StringBuffer();
		List<String> strList;

		try {
			strList = execCommandLines(command);
			for (String s : strList) {
				sb.append(s.trim() + "\n");
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	// linux命令--start
	// Runs the newest dexdump suitable for the OS, falling back to older ones until enough output is produced.
	public static byte[] execDexdumpBytes(Context context, String dexPath,
			String dirPath) {
		
		// API 24 and up starts at dexdump7, 23 at dexdump6, 21–22 at dexdump5, and anything older
		// at dexdump4.
		int flag = 7;
		int osAPI = Build.VERSION.SDK_INT;
		
		if (osAPI >= 24) {
			flag = 7;
		} else if (osAPI >= 23) {
			flag = 6;
		} else if (osAPI >= 21) {
			flag = 5;
		} else {
			flag = 4;
		}

        // Kept across iterations, so if a later attempt fails before reading, the previous
        // attempt's bytes are still what gets returned.
        byte[] bytesArray = null;
		for(; flag>=4; flag--){
			InputStream eis = null;
			InputStream is = null;
			OutputStream os = null;
			try {

				StringBuilder _command = new StringBuilder();
				_command.append(dirPath);
				_command.append('/');
				_command.append("dexdump");
				_command.append(flag);
				_command.append(" -d ");
				_command.append(dexPath);
				String command = _command.toString();

				// Runtime.exec(String) splits the command on whitespace, so dirPath and dexPath
				// must not contain spaces.
				Process process = Runtime.getRuntime().exec(command);

				eis = process.getErrorStream();
				is = process.getInputStream();
				os = process.getOutputStream();
				drainInBackground(eis);

				int len;
				// 获得命令执行后在控制台的输出信息--
				byte[] ibuffer = new byte[1024];

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

				// Standard output is drained fully before waitFor, and stderr on its own thread, so
				// the process never blocks on a full pipe.
				while ((len = is.read(ibuffer, 0, 1024)) != -1) {
					byteArrayOutputStream.write(ibuffer, 0, len);
				}
				bytesArray = byteArrayOutputStream.toByteArray();

				is.close();
				eis.close();
				os.close();

				process.waitFor();

			} catch (IOException E) {
			} catch (InterruptedException E) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				if (eis != null) {
					try {
						eis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Output under 200 bytes counts as a failed run and the next older binary is tried. On
			// API 23, for example, a 150-byte result from dexdump6 leads to dexdump5, then
			// dexdump4. If none of them reach 200, the last bytes read are returned, or null if no
			// attempt got that far.
			if(bytesArray == null || bytesArray.length < 200){
				continue;
			}else{
				break;
			}
		}	
		
		return bytesArray;
	}

	/**
	 * Returns the stdout lines, each with a trailing space appended; an I/O error or interrupt
	 * returns whatever lines were collected up to that point.
	 */
	public static List<String> execCommandLines(String command) {
		Process process = null;
		BufferedReader reader = null;
		InputStream is = null;
		InputStream eis = null;
		OutputStream os = null;
		BufferedWriter writer = null;
		List<String> result = new ArrayList<String>();

		try {
			process = Runtime.getRuntime().exec(command);
			eis = process.getErrorStream();
			is = process.getInputStream();
			os = process.getOutputStream();

			reader = new BufferedReader(new InputStreamReader(eis));
			writer = new BufferedWriter(new OutputStreamWriter(os));
			// This replaces the stderr reader, so only standard output lines are collected; stderr
			// is drained on its own thread so that the command never blocks on it.
			drainInBackground(eis);
			reader = new BufferedReader(new InputStreamReader(is));

			String line;
			while ((line = reader.readLine()) != null) {
				result.add(line + " ");
			}

			reader.close();

			process.waitFor();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// ps 输出的第一行是表头
		if (command.contains("ps")) {
			if (result.size() > 0) {
				result = result.subList(1, result.size());
			}
		}

		return result;
	}

	/** Reads a command's stream to its end on a thread of its own, discarding the bytes. */
	private static void drainInBackground(final InputStream stream) {
		// The thread stops at end of stream, or when the caller closes the stream and read throws.
		new Thread(() -> {
			byte[] buffer = new byte[1024];
			try {
				while (stream.read(buffer) != -1) {
				}
			} catch (IOException ignored) {
			}
		}).start();
	}

	/**
	 * Overwrites the file using the platform default charset. The absolute path is returned even
	 * if the write failed.
	 */
	public static String writeTextFile(String filePath, String text) {
		File logFile = new File(filePath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(logFile);
			out.write(text.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return logFile.getAbsolutePath();
	}

	/**
	 * mkdirs also creates any missing parent directories; the file is then overwritten as in
	 * writeTextFile.
	 */
	public static String writeTextFileInDir(String logFileDir,
			String logFileName, String text) {
		File logFileDirectory = new File(logFileDir);
		if (!logFileDirectory.exists() || !logFileDirectory.isDirectory()) {
			logFileDirectory.mkdirs();
		}
		File logFile = new File(logFileDirectory, logFileName);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(logFile);
			out.write(text.getBytes());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return logFile.getAbsolutePath();
	}

	/**
	 * Suffixes appended to the package name to form the output file names inside the opcodemc
	 * folder.
	 */
	private static final String opcodeprefix = ".opcode";
	private static final String mcprefix = ".mc";
	private static final String dexdump4 = "dexdump4";
	private static final String dexdump5 = "dexdump5";
	private static final String dexdump6 = "dexdump6";
	private static final String dexdump7 = "dexdump7";

	/**
	 * setExecutable(true) sets only the owner's execute bit; its boolean result is not checked.
	 */
	public static void setFileExecutable(Context context, String dirPath,
			String fileName) {

		String file = FileUtils.joinPath(dirPath, fileName);

		File f = new File(file);
		boolean executable = f.setExecutable(true);
	}

	/**
	 * Appends one comma-separated line, holding the package name, the two logs and the formatted
	 * APK size, to opcodemc/dumpopcode.time.
	 */
	public static void appendOpcodeLog(Context context, String opcodeLog,
			String mcLog, String filePath) {
		try {
			String dirPath = Environment.getExternalStorageDirectory()
					.getPath();
			String filename = "dumpopcode.time";

			String baseLogDirPath = FileUtils.joinPath(dirPath, OPCODEMC);

			File logFileDirectory = new File(baseLogDirPath);
			if (!logFileDirectory.exists() || !logFileDirectory.isDirectory()) {
				logFileDirectory.mkdirs();
			}

			PackageManager pm = context.getPackageManager();
			// getPackageArchiveInfo,传递安装包的完整路径
			PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);
			String packageName = pi.packageName;

			String logFilePath = FileUtils.joinPath(baseLogDirPath, filename);

			String fileSize = FileUtils
					.formatFileSize(new File(filePath).length());

			File logFile = new File(logFilePath);

			FileWriter fileWriter = null;
			BufferedWriter bufferedWriter = null;
			try {

				fileWriter = new FileWriter(logFile, true);
				bufferedWriter = new BufferedWriter(fileWriter);
				bufferedWriter.write(packageName + "," + opcodeLog + ","
						+ mcLog + "," + fileSize + '\n');
				bufferedWriter.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bufferedWriter != null) {
					try {
						bufferedWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (fileWriter != null) {
					try {
						fileWriter.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {

		}
	}

	/**
	 * Overwrites <package>.opcode and <package>.mc under opcodemc. It returns without writing when
	 * the APK's package info cannot be read.
	 */
	public static void writeOpcodeFiles(Context context, String opcode,
			String mc, String filePath) {
		String dirPath = Environment.getExternalStorageDirectory()
				.getPath();
		String app_dir_path = FileUtils.joinPath(dirPath, OPCODEMC);

		File logFileDirectory = new File(app_dir_path);
		if (!logFileDirectory.exists() || !logFileDirectory.isDirectory()) {
			logFileDirectory.mkdirs();
		}

		PackageManager pm = context.getPackageManager();
		// getPackageArchiveInfo,传递安装包的完整路径
		PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);
		if (pi == null) {
			return;
		}

		String opcodeFilePath = FileUtils.joinPath(app_dir_path,
				pi.packageName + opcodeprefix);
		String mcFilePath = FileUtils.joinPath(app_dir_path, pi.packageName
				+ mcprefix);

		File opcodeFile = new File(opcodeFilePath);
		File mcFile = new File(mcFilePath);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(opcodeFile);
			out.write(opcode.getBytes());
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		BufferedWriter bw = null;
		FileWriter fw = null;
		try {
			fw = new FileWriter(mcFile);
			bw = new BufferedWriter(fw);
			bw.write(mc);
			bw.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Overwrites <package>.request under opcodemc; any exception, including unreadable package
	 * info, is swallowed.
	 */
	public static void writeRequestFile(Context context, String s,
			String filePath) {
		try {
			String dirPath = Environment.getExternalStorageDirectory()
					.getPath();
			String app_dir_path = FileUtils.joinPath(dirPath, OPCODEMC);

			File logFileDirectory = new File(app_dir_path);
			if (!logFileDirectory.exists() || !logFileDirectory.isDirectory()) {
				logFileDirectory.mkdirs();
			}

			PackageManager pm = context.getPackageManager();
			// getPackageArchiveInfo,传递安装包的完整路径
			PackageInfo pi = pm.getPackageArchiveInfo(filePath, 0);

			String requestFilePath = FileUtils.joinPath(app_dir_path,
					pi.packageName + ".request");

			File requestFile = new File(requestFilePath);

			FileOutputStream out = null;
			try {
				out = new FileOutputStream(requestFile);
				out.write((s.toString()).getBytes());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {

		}
	}

	/**
	 * With append false the file is truncated before content is written; with true, content is
	 * added at its end.
	 */
	public static void appendTextToFile(String filePath, String content,
			boolean append) {
		FileWriter writer;
		try {
			writer = new FileWriter(filePath, append);
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
