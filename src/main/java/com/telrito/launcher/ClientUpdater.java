/*
 * Keeps a local cache of client files in step with a remote list of MD5 checksums stored in
 * Properties format. isUpdateRequired downloads the list as MD5CHECKSUM and hashes every listed
 * file. updateClient compares that list with MD5CHECKSUM.old, the list from the last complete
 * update, and downloads only files that are missing, changed or corrupt. It then renames
 * MD5CHECKSUM to MD5CHECKSUM.old, so the check must run first to supply a current list. Both read
 * the cache directory and base URL from LauncherPaths.
 */
package com.telrito.launcher;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

public final class ClientUpdater {

	/**
	 * Instance flag that the check and download workers set through the launcher; the static
	 * methods here never read it.
	 */
	public boolean updateRequired = false;

	/**
	 * Fetches the current MD5CHECKSUM and returns true when a local file is missing
	 * or does not match its listed checksum.
	 */
	public static boolean isUpdateRequired() {
		File cacheDir = new File(LauncherPaths.cacheDir);
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			System.out.println("Failed to create the directory.");
			return false;
		}

		// downloadChecksumFile deletes the file on any failure, so a missing file means the list
		// could not be fetched, and the check reports that no update is needed.
		File md5ChecksumFile = downloadChecksumFile();
		if (!md5ChecksumFile.exists()) {
			return false;
		}

		// verifyLocalFiles returns false on any mismatch, unsafe name or read error, so each of
		// these counts as an update being required.
		return !verifyLocalFiles();
	}

	/**
	 * Downloads the files that are missing, whose checksum differs from MD5CHECKSUM.old, or whose
	 * content does not match their checksum.
	 * Reports overall progress as an int percent (0-100) through `progressCallback`.
	 */
	public static boolean updateClient(Consumer<Integer> progressCallback) {
		try {
			File cacheDir = new File(LauncherPaths.cacheDir);
			if (!cacheDir.exists() && !cacheDir.mkdirs()) {
				System.out.println("Failed to create the directory.");
				return false;
			}

			File previousChecksumFile = new File(cacheDir, "MD5CHECKSUM.old");
			File currentChecksumFile = new File(cacheDir, "MD5CHECKSUM");

			Properties previousChecksumProps = new Properties();
			Properties currentChecksumProps = new Properties();

			// With no previous list, every entry fails the equality test below, so a first run
			// downloads everything.
			if (previousChecksumFile.exists()) {
				try (InputStream is = Files.newInputStream(previousChecksumFile.toPath())) {
					previousChecksumProps.load(is);
				}
			}

			if (currentChecksumFile.exists()) {
				try (InputStream is = Files.newInputStream(currentChecksumFile.toPath())) {
					currentChecksumProps.load(is);
				}
			} else {
				System.out.println("MD5CHECKSUM file is missing.");
				return false;
			}

			List<String> changedFiles = new ArrayList<>();
			int successfulDownloads = 0;
			for (String fileName : currentChecksumProps.stringPropertyNames()) {
				File f = new File(cacheDir, fileName);
				// A file is current only if it exists, its old and new checksums match, and its
				// content hashes to that value. The hash is checked last, so a missing file or a
				// changed entry skips the disk read. An unreadable file rethrows its IOException,
				// which ends the whole update at the catch below.
				boolean upToDate = f.exists() && previousChecksumProps.getProperty(fileName, "")
						.equals(currentChecksumProps.getProperty(fileName))
						&& computeMd5(f).equalsIgnoreCase(currentChecksumProps.getProperty(fileName));
				if (!upToDate) changedFiles.add(fileName);
			}
			int totalFiles = changedFiles.size();

			// With nothing to download, the method still reports 100 and returns true, but it
			// skips the rename, so MD5CHECKSUM.old is left as it is.
			if (totalFiles == 0) {
				progressCallback.accept(100);
				return true;
			}

			for (String fileName : changedFiles) {
				if (downloadFile(fileName, currentChecksumProps.getProperty(fileName))) {
					successfulDownloads++;
					// Progress is in whole percent, truncated: with 3 files, the steps are 33, 66
					// and 100.
					int progress = (int) (((double) successfulDownloads / totalFiles) * 100);
					progressCallback.accept(progress);
				} else {
					System.out.println("Failed to download or verify: " + fileName);
					// The first failure stops the loop before the lists are rotated. The next run
					// therefore retries every file whose entry differs from MD5CHECKSUM.old,
					// including files fetched this time.
					return false;
				}
			}

			if (previousChecksumFile.exists()) previousChecksumFile.delete();
			currentChecksumFile.renameTo(previousChecksumFile);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Accepts only names that, once normalised, have no root and do not start with "..". For
	 * example, "lib/a.jar" passes, while "/x" and "a/../../x" fail. Path.startsWith compares whole
	 * elements, so "..data" still passes. An unparsable name fails.
	 */
	private static boolean isRelativeToCacheDir(String fileName) {
		try {
			Path path = Paths.get(fileName).normalize();
			return path.getRoot() == null && !path.startsWith("..");
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Saves baseUrl plus the name to the same relative path under the cache, creating parent
	 * directories as needed. It returns whether the saved bytes hash to the expected value. Any
	 * exception, including an HTTP error status raised by getInputStream, gives false.
	 */
	private static boolean downloadFile(String fileName, String expectedMd5) {
		if (!isRelativeToCacheDir(fileName)) {
			return false;
		}
		String fileUrl = LauncherPaths.baseUrl + fileName;
		File outputFile = new File(LauncherPaths.cacheDir, fileName);
		System.out.println("Downloading: " + fileUrl + " to " + outputFile.getAbsolutePath());
		try {
			URL url = new URL(fileUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "ExampleGame/2.0");

			Files.createDirectories(outputFile.toPath().getParent());
			try (InputStream in = new BufferedInputStream(connection.getInputStream());
				 OutputStream out = new BufferedOutputStream(Files.newOutputStream(outputFile.toPath()))) {
				byte[] dataBuffer = new byte[4096];
				int bytesRead;
				while ((bytesRead = in.read(dataBuffer)) != -1) {
					out.write(dataBuffer, 0, bytesRead);
				}
			}

			String downloadedMd5 = computeMd5(outputFile);
			boolean isVerified = downloadedMd5.equalsIgnoreCase(expectedMd5);
			System.out.println("Verification for " + fileName + ": " + isVerified);
			return isVerified;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Failed to download " + fileName);
			return false;
		}
	}

	/**
	 * Returns 32 lowercase hex characters, two per digest byte; callers compare with
	 * equalsIgnoreCase, so uppercase lists still match. Any failure, such as a missing file, is
	 * rethrown unchanged through sneakyThrow.
	 */
	private static String computeMd5(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			try (InputStream is = new BufferedInputStream(Files.newInputStream(file.toPath()))) {
				byte[] dataBytes = new byte[1024];
				int nread;
				while ((nread = is.read(dataBytes)) != -1) {
					md.update(dataBytes, 0, nread);
				}
			}
			byte[] mdbytes = md.digest();

			StringBuilder sb = new StringBuilder();
			for (byte mdbyte : mdbytes) {
				sb.append(String.format("%02x", mdbyte));
			}
			return sb.toString();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Overwrites MD5CHECKSUM with the remote copy and always returns that File. On failure it
	 * deletes the file, so callers test success with exists(). It relies on the caller having
	 * created the cache directory first, as isUpdateRequired does.
	 */
	private static File downloadChecksumFile() {
		File file = new File(LauncherPaths.cacheDir, "MD5CHECKSUM");
		try {
			String fileName = "MD5CHECKSUM";
			String fileUrl = LauncherPaths.baseUrl + fileName;
			URL url = new URL(fileUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("User-Agent", "ExampleGame/2.0");

			try (InputStream in = new BufferedInputStream(connection.getInputStream());
				 OutputStream out = new BufferedOutputStream(Files.newOutputStream(file.toPath()))) {
				byte[] dataBuffer = new byte[4096];
				int bytesRead;
				while ((bytesRead = in.read(dataBuffer)) != -1) {
					out.write(dataBuffer, 0, bytesRead);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
		return file;
	}

	/**
	 * An empty list verifies as true.
	 */
	private static boolean verifyLocalFiles() {
		try {
			File checksumFile = new File(LauncherPaths.cacheDir, "MD5CHECKSUM");
			if (!checksumFile.exists()) return false;

			Properties md5Checksums = new Properties();
			try (InputStream is = Files.newInputStream(checksumFile.toPath())) {
				md5Checksums.load(is);
			}

			for (String fileName : md5Checksums.stringPropertyNames()) {
				if (!isRelativeToCacheDir(fileName)) {
					return false;
				}
				File file = new File(LauncherPaths.cacheDir, fileName);
				if (!file.exists() || !computeMd5(file).equalsIgnoreCase(md5Checksums.getProperty(fileName))) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Casting to an inferred unchecked type lets a checked exception escape without a throws
	 * clause. The return type exists only so callers can write "throw sneakyThrow(e)"; the method
	 * never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }
}
