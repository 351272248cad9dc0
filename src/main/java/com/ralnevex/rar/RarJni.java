/*
 * Bridges Java and the native archive library: each native lib* call takes a LibCmdData describing
 * one command, and the library calls back into that same object to report messages, ask questions,
 * show progress and touch files. Callbacks are forwarded to the object's BridgeAction or to
 * ExFile. LibCmdData is also Parcelable, so a command can cross a Parcel. writeToParcel and the
 * Parcel constructor must write and read the fields in the same order and with the same types.
 */
package com.ralnevex.rar;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;

public class RarJni {

	public static final int JNI_PROGRESS_READ = 33;
	public static final int JNI_PROGRESS_ADD = 65;
	public static final int JNI_PROGRESS_EXTRACT = 69;
	public static final int JNI_PROGRESS_PROCESS = 80;

	public static int LIBARCOPEN_OPENERROR = 1;
	public static int LIBARCOPEN_BADARC = 2;
	public static int LIBARCOPEN_MAXERROR = 10;

	/**
	 * Callbacks without a null check (askCreateVolume, askReplace, benchmarkProgress,
	 * startArchiveTitle, startFileAdd, startFileDelete) need bridgeAction set before any command
	 * that can reach them; the others either check for null or do not use it.
	 */
	public static class LibCmdData implements Parcelable {

		/**
		 * Counts UIEVENT_NEWARCHIVE messages received while a bridge is set.
		 */
		private int arcNameCount = 0;

		public int describeContents() {
			return 0;
		}
		
		public void alarm(){
		}
		
		public BridgeAction getBridgeAction() {
			return bridgeAction;
		}

		public void setBridgeAction(BridgeAction bridgeAction) {
			this.bridgeAction = bridgeAction;
		}

		// variable to pass the BridgeAction
		public BridgeAction bridgeAction;

		// Command list like extract, add , list
		public String command;

		// FileNames of files processed by the operation
		public String[] fileNames;

		// Archive Format.
		public int arcFormat;

		// The output format used .
		public boolean rar4;

		// Archive name.
		public String arcName;

		// Path used to add/extract/list
		public String arcPath;

		// extract to this path
		public String destPath;

		// The comment file name
		public String commentFile;

		// Compression method
		public int compMethod;
		public int dictSize;
		public int recoverySize;
		public long volSize;
		public boolean volPause;
		public int recVolNumber;

		public char[] password = null;
		public boolean encryptHeaders; // also encrypt header
		public boolean deleteFiles;
		public boolean solid;
		public boolean testArchived; // Test the archive file
		public boolean separateArc; // archive files separately
		public boolean blake2;
		public boolean showTime; // Showtime in arc
		public boolean genArcName; // generate archive name
		public String generateMask; // generate archive name mask
		public int overwriteMode;
		public boolean keepBroken; // keep broken file
		public boolean noPath; // extract without path
		public boolean arcToSubfolders;
		public boolean displayExtracted;

		public long freeMem;
		public int threads; // thread numbers

		public void addMessage(int msgId, String[] msgText, int[] msgValue) {
			Log.d("RARJNI", "addMessage==== "+ msgId);
			// Checksum and bad-password errors clear every cached password, even with no bridge,
			// so a password that just failed is not offered again from the cache.
			if(msgId ==Messages.UIERROR_CHECKSUM.ordinal()
			|| msgId ==Messages.UIERROR_CHECKSUMENC.ordinal()
			|| msgId ==Messages.UIERROR_BADPSW.ordinal()
			|| msgId ==Messages.UIWAIT_BADPSW.ordinal()){
				PasswordCache.getInstance().reset();
			}
			// Add error message using BridgeAction
			if (bridgeAction == null)
				return;
			if (msgId == Messages.UIEVENT_NEWARCHIVE.ordinal())
				arcNameCount++;

			Messages msgInstance = Messages.getInstance();
			String msg = msgInstance.getMsgStr(msgId, msgText, msgValue);
			// Messages without text are dropped, except UIERROR_INCERRCOUNT, which is forwarded
			// with a null text.
			if (msg == null && msgId != Messages.UIERROR_INCERRCOUNT.ordinal())
				return;

			// Routing goes by ordinal range, checked from the top: ids from UIEVENT_FIRST up are
			// events, ids from UIWAIT_FIRST below that are waits, and the rest are ordinary
			// messages, so the order of the Messages enum decides where each id lands.
			if (msgId >= Messages.UIEVENT_FIRST.ordinal()) {
				bridgeAction.eventMessage(msgId, msg);
			} else if (msgId >= Messages.UIWAIT_FIRST.ordinal()) {
				bridgeAction.waitMessage(msg);
			} else {
				// Logging is requested only for ids below UIMSG_FIRST, excluding
				// UIERROR_SYSERRMSG.
				boolean log = msgId != Messages.UIERROR_SYSERRMSG.ordinal()
						&& msgId < Messages.UIMSG_FIRST.ordinal();
				bridgeAction.addMessage(msgId, msg, log); 
			}
		}

		public String askCreateVolume(String nameFirstVolume, long fullSize) {
			Log.d("RARJNI", "askCreateVolume");
			return bridgeAction.askCreateVolume(nameFirstVolume, fullSize);
		}

		public String askNextVolume(String volName) {
			Log.d("RARJNI", "askNextVolume");
			// With no bridge, the library receives the literal answer "CANCLE".
			if (bridgeAction == null)
				return "CANCLE";
			return bridgeAction.askNextVolume(volName);
		}

		public String askReplace(String name, long fileSize, long fileSizeAlready,
				boolean allowRename) {
			Log.d("RARJNI", "askReplace");

			return bridgeAction.askReplace(name, fileSize, fileSizeAlready, allowRename);
		}

		public void benchmarkProgress(long curSize, long compSize,
				long curTime, boolean cmdRow) {
			Log.d("RARJNI", "benchmarkProgress");

			bridgeAction.benchmarkProgress(curSize, compSize, curTime, cmdRow);
		}

		public String charToWide(byte[] data, boolean oemCharset) {
			Log.d("RARJNI", "charToWide");
			// Without a bridge no conversion happens and null is returned; wideToChar behaves the
			// same.
			if (bridgeAction == null)
				return null;
			return bridgeAction.convertToWide(data, oemCharset);
		}

		public int createExFile(String name) {
			Log.d("RARJNI", "createExFile" + name);
			return ExFile.createExFile(name);
		}

		public void debugLog(String str) {
			Log.v("rardebug", str);
		}

		public boolean delete(String name) {
			Log.d("RARJNI", "delete");

			return new ExFile(name).delete();
		}

		public void fileNotify(String file, boolean created) {
			Log.d("RARJNI", "fileNotify");
		}

		public String getMonthName(int month) {
			Log.d("RARJNI", "getMonthName");

			// month is 0-based: 0 gives the January string and 11 the December one; any other
			// value throws ArrayIndexOutOfBoundsException.
			int[] monthNames = { R.string.zip_jan, R.string.zip_feb, R.string.zip_mar,
					R.string.zip_month_apr, R.string.zip_may, R.string.zip_jun,

					R.string.zip_jul, R.string.zip_month_august,
					R.string.zip_sep, R.string.zip_oct, R.string.zip_nov,
					R.string.zip_month_dec };
			return StringUtils.st(monthNames[month]);
		}

		public boolean getPassword(int type, String name, char[] password) {
			Log.d("RARJNI", "getPassword");

			if (bridgeAction != null)
				return bridgeAction.getPassword(Contants.PasswordType.values()[type], name, password);
			else
				return false;	
		}

		public boolean isAborted(){
			// A command without a bridge is always reported as aborted.
			if (bridgeAction != null)
				return bridgeAction.isCancelled();
			else
				return true;
		}
		
		public boolean mkdir(String name) {
			Log.d("RARJNI", "mkDir" + name);
			return new ExFile(name).mkdir();
		}

		public int openExFile(String name, boolean write) {
			Log.d("RARJNI", "openExFile");
			return ExFile.openExFile(name, write);
		}

		public String[] readDir(String name) {
			Log.d("RARJNI", "readDir");
			return ExFile.readDir(name);
		}

		public boolean rename(String oldName, String newName) {
			Log.d("RARJNI", "rename");
			// The target is a plain File, while the source goes through ExFile.
			return new ExFile(oldName).renameTo(new File(newName));
		}

		public void setAbort() {
			Log.d("RARJNI", "setAbort");
			if (bridgeAction != null)
				bridgeAction.cancel();
		}

		public void startArchiveTitle(int command, String arcName) {
			Log.d("RARJNI", "startArchiveTitle");

			bridgeAction.startArchiveTitle(command, arcName);
		}

		public void startFileAdd(String file, boolean update,
				boolean compressQuickOpen, boolean analyzing) {
			Log.d("RARJNI", "startFileAdd");
			int titleId = update ? R.string.title_updating : R.string.adding;
			// Later checks win: analyzing overrides repacking, which overrides the updating or
			// adding title.
			if (compressQuickOpen)
				titleId = R.string.title_repacking;
			if (analyzing)
				titleId = R.string.analyzing;
			bridgeAction.startFileProcess(file, titleId);
		}

		public void startFileDelete(String file, boolean repacking,
				boolean copying) {
			Log.d("RARJNI", "startFileDelete");

			int titleId = repacking ? R.string.title_repacking : R.string.zip_title_deleting;
			// Repacking wins; copying is shown only when not repacking, otherwise the title is
			// deleting.
			if (!repacking && copying)
				titleId = R.string.zip_title_copying;
			bridgeAction.startFileProcess(file, titleId);
		}

		public boolean startFileExtract(String file, boolean extract, boolean test,
				boolean skip) {
			Log.d("RARJNI", "startFileExtract" + file+"==="+test+"==="+skip);
			if (bridgeAction == null)
				return false;

			int titleId = R.string.title_extracting;
			// Skipping overrides testing, which overrides extracting; the bridge's result is
			// returned, and false when there is no bridge.
			if (test)
				titleId = R.string.title_testing;
			if (skip)
				titleId = R.string.title_skipping;
			Log.d("RARJNI", "startFileExtract === "+ file+"===  "+test+"===  "+skip);
			return bridgeAction.startFileProcess(file, titleId);
		}

		public void totalProgress(int currentCommand, long complete,
				long total) {
			Log.d("RARJNI", "totalProgress");

			if (bridgeAction != null) {
				bridgeAction.totalProgress(currentCommand, complete,total);
			}
		}
		
		public byte[] wideToChar(String data, boolean oemCharset) {
			Log.d("RARJNI", "wideToChar");
			if (bridgeAction == null)
				return null;
			return bridgeAction.wideToChar(data, oemCharset);
		}

		public LibCmdData() {
			// Threads default to the CPU count; a copy read from a Parcel takes the written value
			// instead.
			threads = AndroidUtilities.getCpuNumber();
		}

		private LibCmdData(Parcel in) {
			command = in.readString();
			fileNames = in.createStringArray();
			// A list of exactly the marker and a number equal to globalFileNamesId stands for the
			// static globalFileNames array, which exists only in this process; a non-numeric
			// second entry after the marker makes parseInt throw.
			if (fileNames != null && fileNames.length == 2
					&& fileNames[0].equals(GLOBAL_SIGN) &&
					Integer.parseInt(fileNames[1]) == globalFileNamesId) {
				fileNames = globalFileNames;
			}
			arcFormat = in.readInt();
			// Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
			rar4 = in.readByte() == 1;
			arcName = in.readString();
			arcPath = in.readString();
			destPath = in.readString();
			commentFile = in.readString();
			compMethod = in.readInt();
			dictSize = in.readInt();
			recoverySize = in.readInt();
			volSize = in.readLong();
			volPause = in.readByte() == 1;
			recVolNumber = in.readInt();
			// A null password written with writeCharArray comes back as null here.
			password = in.createCharArray();
			encryptHeaders = in.readByte() == 1; // also encrypt header
			deleteFiles = in.readByte() == 1;
			solid = in.readByte() == 1;
			testArchived = in.readByte() == 1; // Test the archive file
			separateArc = in.readByte() == 1; // archive files separately
			blake2 = in.readByte() == 1;
			showTime = in.readByte() == 1;
			genArcName = in.readByte() == 1; // generate archive name
			generateMask = in.readString(); // generate archive name mask
			overwriteMode = in.readInt();
			keepBroken = in.readByte() == 1; // keep broken file
			noPath = in.readByte() == 1; // extract without path
			arcToSubfolders = in.readByte() == 1;
			displayExtracted = in.readByte() == 1;
			freeMem = in.readLong();
			threads = in.readInt(); // thread numbers
		}

		public static final Creator<LibCmdData> CREATOR = new Creator<LibCmdData>() {
			@Override
			public LibCmdData createFromParcel(Parcel in) {
				return new LibCmdData(in);
			}

			@Override
			public LibCmdData[] newArray(int size) {
				return new LibCmdData[size];
			}
		};

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(command);
			if (fileNames != null && fileNames.length < 10000) {
				long len = 0;
				for (String fileName : fileNames) {
					len += fileName.length();
				}
			}
			dest.writeStringArray(fileNames);
			dest.writeInt(arcFormat);
			dest.writeByte((byte) (rar4 ? 1 : 0));
			dest.writeString(arcName);
			dest.writeString(arcPath);
			dest.writeString(destPath);
			dest.writeString(commentFile);
			dest.writeInt(compMethod);
			dest.writeInt(dictSize);
			dest.writeInt(recoverySize);
			dest.writeLong(volSize);
			dest.writeByte((byte) (volPause ? 1 : 0));
			dest.writeInt(recVolNumber);
			dest.writeCharArray(password);
			dest.writeByte((byte) (encryptHeaders ? 1 : 0)); // also encrypt header
			dest.writeByte((byte) (deleteFiles ? 1 : 0));
			dest.writeByte((byte) (solid ? 1 : 0));
			dest.writeByte((byte) (testArchived ? 1 : 0)); // Test the archive file
			dest.writeByte((byte) (separateArc ? 1 : 0)); // archive files separately
			dest.writeByte((byte) (blake2 ? 1 : 0));
			dest.writeByte((byte) (showTime ? 1 : 0));
			dest.writeByte((byte) (genArcName ? 1 : 0)); // generate archive name
			dest.writeString(generateMask); // generate archive name mask
			dest.writeInt(overwriteMode);
			dest.writeByte((byte) (keepBroken ? 1 : 0)); // keep broken file
			dest.writeByte((byte) (noPath ? 1 : 0)); // extract without path
			dest.writeByte((byte) (arcToSubfolders ? 1 : 0));
			dest.writeByte((byte) (displayExtracted ? 1 : 0));
			dest.writeLong(freeMem);
			dest.writeInt(threads); // thread numbers
		}

		/**
		 * First element of the two-element fileNames list that the Parcel constructor swaps for
		 * globalFileNames.
		 */
		private static final String GLOBAL_SIGN = "//*global*//";
		private static String[] globalFileNames;
		private static int globalFileNamesId;
	}

	public static class FmtArcInfo {
		public int arcFormat;
		public boolean solid;
		public boolean encHeaders;
		public String algoName;
		public int unpVer;
		public String hostOS;
		public String arcType;
		public boolean volume;
		public int volumeNumber;
		public long recoverySize;
		public boolean comment;
		public int sfxSize;
	}

	public enum FMTGETITEM_CODE {
		//Fmt item read success
		FMTGETITEM_SUCCESS,
	
		FMTGETITEM_EOF,
	
		FMTGETITEM_BROKEN,
	
		FMTGETITEM_UNEXPEOF,
	
		FMTGETITEM_READERROR,
	
		// cancel
		FMTGETITEM_CANCEL
	};

	public RarJni() {
	}

	public static native String libGetAllArcExt();

	public static native int libGetBuildYear();

	/**
	 * PathF.isArcName splits this result on '|' and uses its built-in list if the call throws.
	 */
	public static String getAllSupported() {
		return libGetAllArcExt();
	}

	public native void libAdd(LibCmdData data);

	public native void libAddComment(LibCmdData data);

	/**
	 * The returned value is what libArcGetItem and libArcClose take as arcHandle.
	 */
	public native long libArcOpen(LibCmdData data);

	public native int libArcGetItem(LibCmdData data, long arcHandle,
			ListItemFile item);

	public native void libArcClose(LibCmdData data, long arcHandle,
			FmtArcInfo info);

	public native void libBenchmark(LibCmdData data);

	public native void libDelete(LibCmdData data);

	public native void libExtract(LibCmdData data);

	public native String libGetComment(LibCmdData data);

	public native void libRename(LibCmdData data);

	public native void libRepair(LibCmdData data);


}
