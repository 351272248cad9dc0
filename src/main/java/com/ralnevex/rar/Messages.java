/*
 * Turns a numeric message position into display text. The enum lists every message with a value
 * one above its position. getMsgStr resolves the position through getItem against the cached
 * values array, then switches on that constant's value to pick a string resource through
 * StringUtils.st, filling it from the msg string array or the args int array. Most formatted cases
 * catch an index error from a short array and return the generic zip_error_code text with a
 * number. Positions past the table and values with no case give an empty string.
 */
package com.ralnevex.rar;

// Supported messages.
public enum Messages {

    /**
     * Error messages hold values 1 through 99, at positions 0 through 98. Each constructor
     * argument must stay equal to the position plus one, because getMsgStr looks up by position
     * but switches on value. A constant inserted or removed anywhere shifts every later position
     * away from the case that formats it.
     */
    UIERROR_SYSERRMSG(1),
    UIERROR_GENERALERRMSG(2),
    UIERROR_INCERRCOUNT(3),
    UIERROR_CHECKSUM(4),
    UIERROR_CHECKSUMENC(5),
    UIERROR_CHECKSUMPACKED(6),
    UIERROR_BADPSW(7),
    UIERROR_MEMORY(8),
    UIERROR_FILEOPEN(9),
    UIERROR_FILECREATE(10),
    UIERROR_FILECLOSE(11),
    UIERROR_FILESEEK(12),
    UIERROR_FILEREAD(13),
    UIERROR_FILEWRITE(14),
    UIERROR_FILEDELETE(15),
    UIERROR_RECYCLEFAILED(16),
    UIERROR_FILERENAME(17),
    UIERROR_FILEATTR(18),
    UIERROR_FILECOPY(19),
    UIERROR_FILECOPYHINT(20),
    UIERROR_DIRCREATE(21),
    UIERROR_SLINKCREATE(22),
    UIERROR_HLINKCREATE(23),
    UIERROR_NOLINKTARGET(24),
    UIERROR_NEEDADMIN(25),
    UIERROR_ARCBROKEN(26),
    UIERROR_HEADERBROKEN(27),
    UIERROR_MHEADERBROKEN(28),
    UIERROR_FHEADERBROKEN(29),
    UIERROR_SUBHEADERBROKEN(30),
    UIERROR_SUBHEADERUNKNOWN(31),
    UIERROR_SUBHEADERDATABROKEN(32),
    UIERROR_RRDAMAGED(33),
    UIERROR_UNKNOWNMETHOD(34),
    UIERROR_UNKNOWNENCMETHOD(35),
    UIERROR_RENAMING(36),
    UIERROR_NEWERRAR(37),
    UIERROR_NOTSFX(38),
    UIERROR_OLDTOSFX(39),
    UIERROR_WRONGSFXVER(40),
    UIERROR_HEADENCMISMATCH(41),
    UIERROR_DICTOUTMEM(42),
    UIERROR_USESMALLERDICT(43),
    UIERROR_MODIFYUNKNOWN(44),
    UIERROR_MODIFYOLD(45),
    UIERROR_MODIFYLOCKED(46),
    UIERROR_MODIFYVOLUME(47),
    UIERROR_NOTVOLUME(48),
    UIERROR_NOTFIRSTVOLUME(49),
    UIERROR_RECVOLLIMIT(50),
    UIERROR_RECVOLDIFFSETS(51),
    UIERROR_RECVOLALLEXIST(52),
    UIERROR_RECVOLFOUND(53),
    UIERROR_RECONSTRUCTING(54),
    UIERROR_RECVOLCANNOTFIX(55),
    UIERROR_OPFAILED(56),
    UIERROR_UNEXPEOF(57),
    UIERROR_BADARCHIVE(58),
    UIERROR_CMTBROKEN(59),
    UIERROR_INVALIDNAME(60),
    UIERROR_NEWRARFORMAT(61),
    UIERROR_NOTSUPPORTED(62),
    UIERROR_ENCRNOTSUPPORTED(63),
    UIERROR_RARZIPONLY(64),
    UIERROR_REPAIROLDFORMAT(65),
    UIERROR_NOFILESREPAIRED(66),
    UIERROR_NOFILESTOADD(67),
    UIERROR_NOFILESTODELETE(68),
    UIERROR_NOFILESTOEXTRACT(69),
    UIERROR_MISSINGVOL(70),
    UIERROR_NEEDPREVVOL(71),
    UIERROR_UNKNOWNEXTRA(72),
    UIERROR_CORRUPTEXTRA(73),
    UIERROR_NTFSREQUIRED(74),
    UIERROR_ZIPVOLSFX(75),
    UIERROR_FILERO(76),
    UIERROR_TOOLARGESFX(77),
    UIERROR_NOZIPSFX(78),
    UIERROR_EMAIL(79),
    UIERROR_ACLGET(80),
    UIERROR_ACLBROKEN(81),
    UIERROR_ACLUNKNOWN(82),
    UIERROR_ACLSET(83),
    UIERROR_STREAMBROKEN(84),
    UIERROR_STREAMUNKNOWN(85),
    UIERROR_INCOMPATSWITCH(86),
    UIERROR_PATHTOOLONG(87),
    UIERROR_DIRSCAN(88),
    UIERROR_UOWNERGET(89),
    UIERROR_UOWNERBROKEN(90),
    UIERROR_UOWNERGETOWNERID(91),
    UIERROR_UOWNERGETGROUPID(92),
    UIERROR_UOWNERSET(93),
    UIERROR_ULINKREAD(94),
    UIERROR_ULINKEXIST(95),
    UIERROR_OPENPRESERVEATIME(96),
    UIERROR_READERRTRUNCATED(97),
    UIERROR_READERRCOUNT(98),
    UIERROR_DIRNAMEEXISTS(99),

    /**
     * The status group starts at value 100, position 99. Value 100 shares its branch with value
     * 70, so both return msg[0] unchanged.
     */
    UIMSG_FIRST(100),
    UIMSG_STRING(101),
    UIMSG_BUILD(102),
    UIMSG_RRSEARCH(103),
    UIMSG_ANALYZEFILEDATA(104),
    UIMSG_RRFOUND(105),
    UIMSG_RRNOTFOUND(106),
    UIMSG_RRDAMAGED(107),
    UIMSG_BLOCKSRECOVERED(108),
    UIMSG_COPYINGDATA(109),
    UIMSG_AREADAMAGED(110),
    UIMSG_SECTORDAMAGED(111),
    UIMSG_SECTORRECOVERED(112),
    UIMSG_SECTORNOTRECOVERED(113),
    UIMSG_FOUND(114),
    UIMSG_CORRECTINGNAME(115),
    UIMSG_BADARCHIVE(116),
    UIMSG_CREATING(117),
    UIMSG_RENAMING(118),
    UIMSG_RECVOLCALCCHECKSUM(119),
    UIMSG_RECVOLFOUND(120),
    UIMSG_RECVOLMISSING(121),
    UIMSG_MISSINGVOL(122),
    UIMSG_RECONSTRUCTING(123),
    UIMSG_CHECKSUM(124),
    UIMSG_FAT32SIZE(125),

    /**
     * Values 126 to 129 each have a case. 126 and 127 give the numbered code text, 128 passes its
     * constant name as the format argument, and 129 formats the bad password text.
     */
    UIWAIT_FIRST(126),
    UIWAIT_DISKFULLNEXT(127),
    UIWAIT_FCREATEERROR(128),
    UIWAIT_BADPSW(129),

    /**
     * Event values 130 through 149 each reach a case that only formats the generic code text with
     * that same number.
     */
    UIEVENT_FIRST(130),
    UIEVENT_SEARCHDUPFILESSTART(131),
    UIEVENT_SEARCHDUPFILESEND(132),
    UIEVENT_CLEARATTRSTART(133),
    UIEVENT_CLEARATTRFILE(134),
    UIEVENT_DELADDEDSTART(135),
    UIEVENT_DELADDEDFILE(136),
    UIEVENT_FILESFOUND(137),
    UIEVENT_ERASEDISK(138),
    UIEVENT_FILESUMSTART(139),
    UIEVENT_FILESUMPROGRESS(140),
    UIEVENT_FILESUMEND(141),
    UIEVENT_PROTECTSTART(142),
    UIEVENT_PROTECTEND(143),
    UIEVENT_TESTADDEDSTART(144),
    UIEVENT_TESTADDEDEND(145),
    UIEVENT_RRTESTINGSTART(146),
    UIEVENT_RRTESTINGEND(147),
    UIEVENT_NEWARCHIVE(148),
    UIEVENT_NEWREVFILE(149),

    /**
     * INSTANCE is also a table entry, at position 149 with value 150, so getMsgStr(149, ...)
     * reaches case 150 and returns the code text for 150.
     */
    INSTANCE(150);

    /**
     * The value is stored apart from the ordinal, but for every constant it is the ordinal plus
     * one, for example position 0 has value 1.
     */
    Messages(int value) {
        this.value = value;
    }

    /**
     * Public and not final, and getMsgStr reads it on every call, so reassigning it on a constant
     * changes which case that constant's position reaches.
     */
    public int value;
    /**
     * Assigned during class initialization after all constants are built, so it holds all 150 in
     * declaration order. getItem indexes it, and its length of 150 bounds the accepted positions
     * at 0 to 149.
     */
    public static Messages[] msgArray = values();
    /**
     * A bullet and a space. Values 1, 81 and 82 put it in front of their text.
     */
    public static String SYS_ERR_PREFIX = "\u2022 ";

    /**
     * getItem and getMsgStr read only static state, so the constant returned here gives the same
     * results as any other constant they are called on.
     */
    public static Messages getInstance() {
        return INSTANCE;
    }

    /**
     * Position 0 gives UIERROR_SYSERRMSG and 149 gives INSTANCE, while 150 or more gives null. A
     * negative position is not checked, so the array access throws ArrayIndexOutOfBoundsException.
     */
    public Messages getItem(int position) {
        return position >= msgArray.length ? null : msgArray[position];
    }

    /**
     * id is a position, not a value: id 3 reaches case 4. msg carries string arguments and args
     * carries integer ones, and each case reads its own indexes, often starting at msg[1]. In the
     * guarded cases only IndexOutOfBoundsException is caught. A null array, a bad format, or any
     * exception in an unguarded case reaches the caller, except in case 9.
     */
    public String getMsgStr(int id, String[] msg, int[] args) {

        // An id of 150 or more stops here with an empty string, the same result the default branch
        // gives.
        if (getItem(id) == null)
            return "";

        // The entry is looked up by position, the message is chosen by its value.
        switch (getItem(id).value){

            // Position 0, value 1. With msg {"x"} the result is the bullet, a space and "x".
            // Neither this case nor value 2 is guarded, so an empty msg throws to the caller.
            case 1: return SYS_ERR_PREFIX + msg[0];
            // Value 2 puts an exclamation mark and a space in front of msg[0].
            case 2: return "! " + msg[0];
            // This pattern repeats in the cases below: format the text with the listed arguments,
            // and if an array is too short, return the generic code text with a number instead.
            // The number passed is not always the case label, as in cases 9 and 70.
            case 4:
                try {
                    // Reads msg[1], so a one-element array such as {"a.txt"} fails the index and
                    // yields the code text with 4. Callers must pass at least two strings.
                    return String.format(StringUtils.st(R.string.zip_error_checksum), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 4);
                }
            case 5:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_checksum_enc), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 5);
                }
            case 6:
                try {
                    // Values 6 and 7 read msg[0], so a single string is enough for them, unlike
                    // values 4 and 5.
                    return String.format(StringUtils.st(R.string.zip_error_checksum_pack_title), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 6);
                }
            case 7:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_bad_password_title), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 7);
                }

            // Value 8 reads neither array, so it cannot fail on their length.
            case 8: return StringUtils.st(R.string.zip_error_out_of_memory_title);
            // Value 10 is listed before value 9. Case labels in a switch match by value, so their
            // order has no effect.
            case 10:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_file_create), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 10);
                }
            case 9:
                try {
                    // With msg {"a"}, this line throws IndexOutOfBoundsException. The retry below
                    // reads the same msg[1] and throws again, so the result is the code text with
                    // 10, not 9.
                    return String.format(StringUtils.st(R.string.zip_error_file_open), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    // Falls back to the file create message.
                    try {
                        return String.format(StringUtils.st(R.string.zip_error_file_create), msg[1]);
                    }catch (IndexOutOfBoundsException e2) {
                        // An exception raised inside this nested try is handled here. A non-index
                        // exception from the retry is not caught by the outer catch for Exception
                        // below, because that catch only guards the first try block.
                        return String.format(StringUtils.st(R.string.zip_error_code), 10);
                    }
                }catch (Exception e){
                    // This catch takes every other exception, including a null msg.
                    return String.format(StringUtils.st(R.string.zip_error_code), 9);
                }

            case 11:
                try {
                    // Values 11 and 12 read msg[0], while values 13, 14 and 15 below read msg[1].
                    return String.format(StringUtils.st(R.string.zip_error_file_close), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 11);
                }
            case 12:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_file_seek_title), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 12);
                }
            case 13:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_file_read_title), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 13);
                }
            case 14:
                try {
                    return String.format(StringUtils.st(R.string.zip_title_error_file_write), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 14);
                }
            case 15:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_file_delete), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 15);
                }
            case 16:
                try {
                    // Value 16 reads msg[1] and msg[2], so it needs three strings. With {"",
                    // "old", "new"} it formats "old" and "new" into the rename text. Value 17 has
                    // no case and gives an empty string.
                    return String.format(StringUtils.st(R.string.zip_error_file_rename_title), msg[1], msg[2]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 16);
                }
            case 18:
                try {
                    // Value 18 also needs three strings, taking msg[1] and msg[2] as the two
                    // format arguments.
                    return String.format(StringUtils.st(R.string.zip_error_file_copy), msg[1], msg[2]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 18);
                }
            case 19:
                try {
                    // No array element is read here, so this catch can only take an exception
                    // raised by st itself.
                    return StringUtils.st(R.string.zip_error_file_copy_hint);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 19);
                }
            case 20:
                try {
                    // Values 20 and 21 read msg[1], while values 22 and 23 read msg[0].
                    return String.format(StringUtils.st(R.string.zip_error_folder_create_title), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 20);
                }
            case 21:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_symlink_create), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 21);
                }
            case 22:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_hardlink_create_title), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 22);
                }
            case 23:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_broken), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 23);
                }
            // Values 24 to 28 and 30 return fixed resources without arguments, so nothing here
            // depends on msg.
            case 24: return StringUtils.st(R.string.zip_error_header_broken); //UIERROR_NOLINKTARGET
            case 25: return StringUtils.st(R.string.zip_error_main_header_broken_title);
            case 26: return StringUtils.st(R.string.zip_error_file_header_broken);
            case 27: return StringUtils.st(R.string.zip_error_subheader_broken_title);
            case 28: return StringUtils.st(R.string.zip_title_error_subheader_unknown);
            case 29:
                try {
                    // Values 29, 31 and 32 each format one argument, msg[1], so each needs at
                    // least two strings.
                    return String.format(StringUtils.st(R.string.zip_error_subheader_data_broken_title), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 29);
                }
            case 30: return StringUtils.st(R.string.zip_error_rr_broken_title);
            case 31:
                try {
                    return String.format(StringUtils.st(R.string.zip_title_error_unknown_method), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 31);
                }
            case 32:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_unknown_enc_method), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 32);
                }
            case 33:
                try {
                    // Value 33 reads msg[1] and msg[2] into the renaming text. Value 87 uses the
                    // same resource with msg[0] and msg[1].
                    return String.format(StringUtils.st(R.string.zip_message_renaming), msg[1], msg[2]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 33);
                }
            case 34: return StringUtils.st(R.string.zip_error_newer_rar);
            case 35: return StringUtils.st(R.string.zip_error_already_enc);
            // Value 36 has no guard. Its two integers come from args[0] and args[1], so an args
            // array shorter than two throws to the caller rather than giving the code text.
            case 36: return String.format(StringUtils.st(R.string.zip_error_dict_memory_title), args[0], args[1]);
            case 37: return StringUtils.st(R.string.zip_title_error_use_smaller_dict);

            case 38:
                try {
                    // Value 38 reads msg[1]. Values 39 to 43 below each read only msg[0].
                    return String.format(StringUtils.st(R.string.zip_title_error_modify_unknown), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 38);
                }
            case 39:
                try {
                    return String.format(StringUtils.st(R.string.zip_title_error_modify_old), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 39);
                }
            case 40:
                try {
                    return String.format(StringUtils.st(R.string.zip_title_error_modify_locked), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 40);
                }
            case 41:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_modify_volume), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 41);
                }
            case 42:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_not_volume), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 42);
                }
            case 43:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_not_first_volume), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 43);
                }

            case 44:
                try {
                    // Value 44 formats the boxed integer args[0], so an empty args array falls
                    // back to code 44.
                    return String.format(StringUtils.st(R.string.zip_error_recvol_limit), args[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 44);
                }
            case 45:
                try {
                    // Value 45 needs two strings and formats msg[0] then msg[1].
                    return String.format(StringUtils.st(R.string.zip_error_recvol_diffsets), msg[0], msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 45);
                }
            // Values 46 and 48 to 51 return fixed resources and read neither array.
            case 46: return StringUtils.st(R.string.zip_error_nothing_to_reconstruct);

            case 47:
                try {
                    // Value 47 takes its count from args[0]. Value 89 formats the same resource
                    // the same way.
                    return String.format(StringUtils.st(R.string.zip_message_recvol_found), args[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 47);
                }
            case 48: return StringUtils.st(R.string.zip_message_reconstructing);
            case 49: return StringUtils.st(R.string.zip_error_reconst_impossible);
            case 50: return StringUtils.st(R.string.zip_error_operation_failed);

            case 51: return StringUtils.st(R.string.zip_error_unexp_eof);
            case 52:
                try {
                    // Value 52 reads msg[0]. Value 85 formats the same bad archive resource with
                    // msg[0] but falls back to its own number.
                    return String.format(StringUtils.st(R.string.zip_error_bad_archive_title), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 52);
                }
            case 53: return StringUtils.st(R.string.zip_error_cmtt_broken_title);
            case 54:
                try {
                    // Value 54 reads msg[1], so a single string gives the code text with 54.
                    return String.format(StringUtils.st(R.string.zip_error_invalid_name), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 54);
                }

            case 55: return StringUtils.st(R.string.zip_error_new_rar_format);

            case 56:
                try {
                    // Value 56 reads msg[1] and is guarded like the cases above.
                    return String.format(StringUtils.st(R.string.zip_error_not_supported), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 56);
                }

            // Value 57 has no guard. msg needs at least two elements, or the index error reaches
            // the caller.
            case 57: return String.format(StringUtils.st(R.string.zip_error_encryption_not_supported), msg[1]);
            // Values 58 to 63 return fixed resources without arguments.
            case 58: return StringUtils.st(R.string.zip_error_rar_zip_only);
            case 59: return StringUtils.st(R.string.zip_error_repair_old_format_title);
            case 60: return StringUtils.st(R.string.zip_error_no_files_repaired);
            case 61: return StringUtils.st(R.string.zip_error_no_files_to_add);
            case 62: return StringUtils.st(R.string.zip_error_no_files_to_delete);
            case 63: return StringUtils.st(R.string.zip_error_no_files_to_extract);
            case 64:
                try {
                    // Value 64 reads msg[0], while value 65 below reads msg[1].
                    return String.format(StringUtils.st(R.string.zip_title_error_missing_vol), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 64);
                }

            case 65:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_need_prev_vol), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 65);
                }

            case 66:
                try {
                    // Value 66 formats msg[1] and falls back to code 66.
                    return String.format(StringUtils.st(R.string.zip_title_error_unknown_extratacted), msg[1]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 66);
                }
            // Value 67 returns the same resource as value 61.
            case 67: return StringUtils.st(R.string.zip_error_no_files_to_add);
            case 68: {
                // The format text is fetched before the try, so only the array reads below fall
                // under the catch.
                String pathFormat = StringUtils.st(R.string.zip_error_path_too_long);
                try {
                    // The three strings are joined into one argument before formatting. {"/a",
                    // "/b", "c"} gives "/a/bc", and a null element joins as the word null. Fewer
                    // than three elements gives code 68.
                    return String.format(pathFormat, msg[0] + msg[1] + msg[2]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 68);
                }
            }
            case 69:
                try {
                    // Value 69 formats msg[0] and falls back to code 69.
                    return String.format(StringUtils.st(R.string.zip_error_dir_scan_title), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 69);
                }

                 // Value 70 has no statements of its own and falls through to value 100. Both
                 // return msg[0] as it is, and both fall back to code 100.
                 case 70:
                    case 100:
                        try {
                            return msg[0];
                        }catch (IndexOutOfBoundsException e) {
                            return String.format(StringUtils.st(R.string.zip_error_code), 100);
                        }
                    case 71:
                        try {
                           // Value 71 formats msg[0] into the building text.
                           return String.format(StringUtils.st(R.string.zip_message_building), msg[0]);
                        }catch (IndexOutOfBoundsException e) {
                            return String.format(StringUtils.st(R.string.zip_error_code), 71);
                        }
                        // Values 72 to 76 return fixed resources. Value 76 shares its resource
                        // with value 30.
                        case 72: return StringUtils.st(R.string.zip_message_rr_search);
                        case 73: return StringUtils.st(R.string.title_message_analyze_file_data);
                        case 74: return StringUtils.st(R.string.zip_message_rr_found);
                        case 75: return StringUtils.st(R.string.zip_message_rr_not_found);
                        case 76: return StringUtils.st(R.string.zip_error_rr_broken_title);
                        case 77:
                            try {
                                // Value 77 formats args[0] and args[1], so it needs two integers.
                                return String.format(StringUtils.st(R.string.zip_blocks_recovered), args[0], args[1]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 77);
                            }
                        case 78: return StringUtils.st(R.string.zip_message_copying_data);
                        case 79:
                            try {
                                // Values 79 and 80 format three integers, args[0] to args[2].
                                // Fewer than three gives that case's own code number.
                                return String.format(StringUtils.st(R.string.zip_title_msg_area_damaged), args[0], args[1], args[2]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 79);
                            }
                        case 80:
                            try {
                                return String.format(StringUtils.st(R.string.zip_message_sector_damaged), args[0], args[1], args[2]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 80);
                            }
                        // Values 81 and 82 read no arrays and add the bullet prefix to a fixed
                        // resource.
                        case 81: return SYS_ERR_PREFIX + StringUtils.st(R.string.zip_messsage_sector_recovered);
                        case 82: return SYS_ERR_PREFIX + StringUtils.st(R.string.zip_message_sector_not_recovered);
                        case 83:
                            try {
                                // Value 83 formats msg[0], and value 84 below returns a fixed
                                // resource.
                                return String.format(StringUtils.st(R.string.zip_message_found), msg[0]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 83);
                            }
                        case 84: return StringUtils.st(R.string.zip_message_correcting_name);
            case 85:
                try {
                    return String.format(StringUtils.st(R.string.zip_error_bad_archive_title), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 85);
                }
            case 86:
                try {
                    // Value 86 formats msg[0] and falls back to code 86.
                    return String.format(StringUtils.st(R.string.zip_message_creating), msg[0]);
                }catch (IndexOutOfBoundsException e) {
                    return String.format(StringUtils.st(R.string.zip_error_code), 86);
                }
                        case 87:
                            try {
                                // Here the two names come from msg[0] and msg[1], so {"old",
                                // "new"} is enough. Value 33 needs a third element for the same
                                // text.
                                return String.format(StringUtils.st(R.string.zip_message_renaming), msg[0], msg[1]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 87);
                            }
            // Value 88 returns a fixed resource without arguments.
            case 88: return StringUtils.st(R.string.zip_message_recvol_calc_checksum);
                        case 89:
                            try {
                                return String.format(StringUtils.st(R.string.zip_message_recvol_found), args[0]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 89);
                            }
                        case 90:
                            try {
                                // Value 90 formats the boxed integer args[0] and falls back to
                                // code 90.
                                return String.format(StringUtils.st(R.string.zip_message_recvol_missing), args[0]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 90);
                            }
                        case 91:
                            try {
                                // Value 91 formats msg[0], and value 92 below returns the same
                                // fixed resource as value 48.
                                return String.format(StringUtils.st(R.string.zip_message_cannot_find_volume), msg[0]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 91);
                            }
                        case 92: return StringUtils.st(R.string.zip_message_reconstructing);
                        case 93:
                            try {
                                // Value 93 uses the checksum resource of value 4, but reads msg[0]
                                // instead of msg[1].
                                return String.format(StringUtils.st(R.string.zip_error_checksum), msg[0]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 93);
                            }

                        case 94:
                            // Value 94 reads neither array.
                            return StringUtils.st(R.string.zip_message_media_full_next);
                        case 95:
                            try {
                                // Value 95 uses the file create text of value 10 with msg[0]
                                // instead of msg[1].
                                return String.format(StringUtils.st(R.string.zip_error_file_create), msg[0]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 95);
                            }
                        case 96:
                            try {
                                // Value 96 formats the bad password text with msg[0], as values 7
                                // and 129 do.
                                return String.format(StringUtils.st(R.string.zip_error_bad_password_title), msg[0]);
                            }catch (IndexOutOfBoundsException e) {
                                return String.format(StringUtils.st(R.string.zip_error_code), 96);
                            }
                        case 97: return StringUtils.st(R.string.zip_message_search_duplicate_files);

                        // Value 98 has no case and gives an empty string. Value 99 returns a fixed
                        // resource.
                        case 99: return StringUtils.st(R.string.zip_title_deleting);
                            case 101:
                                try {
                                    // Value 101 formats the boxed count args[0] and falls back to
                                    // code 101.
                                    return String.format(StringUtils.st(R.string.zip_messag_files_found), args[0]);
                                }catch (IndexOutOfBoundsException e) {
                                    return String.format(StringUtils.st(R.string.zip_error_code), 101);
                                }
                        // Value 103 formats only its own number. Values 102 and 104 have no case
                        // and reach the default.
                        case 103: return String.format(StringUtils.st(R.string.zip_error_code), 103);
                    // Values 105 and 109 return fixed resources. Values 106, 107 and 108 between
                    // them have no case.
                    case 105: return StringUtils.st(R.string.title_rr_adding);
                        case 109: return StringUtils.st(R.string.title_rr_testing);
                    // Values 110 to 127 each format the generic code text with their own number.
                    case 110: return String.format(StringUtils.st(R.string.zip_error_code), 110);
                    case 111: return String.format(StringUtils.st(R.string.zip_error_code), 111);
                    case 112: return String.format(StringUtils.st(R.string.zip_error_code), 112);
                    case 113: return String.format(StringUtils.st(R.string.zip_error_code), 113);
                    case 114: return String.format(StringUtils.st(R.string.zip_error_code), 114);
                    case 115: return String.format(StringUtils.st(R.string.zip_error_code), 115);
                    case 116: return String.format(StringUtils.st(R.string.zip_error_code), 116);
                    case 117: return String.format(StringUtils.st(R.string.zip_error_code), 117);
                    case 118: return String.format(StringUtils.st(R.string.zip_error_code), 118);
                    case 119: return String.format(StringUtils.st(R.string.zip_error_code), 119);
                    case 120: return String.format(StringUtils.st(R.string.zip_error_code), 120);
                    case 121: return String.format(StringUtils.st(R.string.zip_error_code), 121);
                    case 122: return String.format(StringUtils.st(R.string.zip_error_code), 122);
                    case 123: return String.format(StringUtils.st(R.string.zip_error_code), 123);
                    case 124: return String.format(StringUtils.st(R.string.zip_error_code), 124);
                    case 125: return String.format(StringUtils.st(R.string.zip_error_code), 125);
                    case 126: return String.format(StringUtils.st(R.string.zip_error_code), 126);
                    case 127: return String.format(StringUtils.st(R.string.zip_error_code), 127);
                    // Value 128 passes its constant name as a String where the other code cases
                    // pass an int, so the result depends on how the zip_error_code format treats a
                    // string argument.
                    case 128: return String.format(StringUtils.st(R.string.zip_error_code), "UIWAIT_FCREATEERROR");
                    case 129:
                        try {
                            // Value 129 formats msg[0], as value 96 does, and falls back to code
                            // 129.
                            return String.format(StringUtils.st(R.string.zip_error_bad_password_title), msg[0]);
                        }catch (IndexOutOfBoundsException e) {
                            return String.format(StringUtils.st(R.string.zip_error_code), 129);
                        }
                    // Values 130 to 150 format only the generic code text with their own number.
                    // Value 150 is the INSTANCE entry.
                    case 130: return String.format(StringUtils.st(R.string.zip_error_code), 130);
                    case 131: return String.format(StringUtils.st(R.string.zip_error_code), 131);
                    case 132: return String.format(StringUtils.st(R.string.zip_error_code), 132);
                    case 133: return String.format(StringUtils.st(R.string.zip_error_code), 133);
                    case 134: return String.format(StringUtils.st(R.string.zip_error_code), 134);
                    case 135: return String.format(StringUtils.st(R.string.zip_error_code), 135);
                    case 136: return String.format(StringUtils.st(R.string.zip_error_code), 136);
                    case 137: return String.format(StringUtils.st(R.string.zip_error_code), 137);
                    case 138: return String.format(StringUtils.st(R.string.zip_error_code), 138);
                    case 139: return String.format(StringUtils.st(R.string.zip_error_code), 139);
                    case 140: return String.format(StringUtils.st(R.string.zip_error_code), 140);
                    case 141: return String.format(StringUtils.st(R.string.zip_error_code), 141);
                    case 142: return String.format(StringUtils.st(R.string.zip_error_code), 142);
                    case 143: return String.format(StringUtils.st(R.string.zip_error_code), 143);
                    case 144: return String.format(StringUtils.st(R.string.zip_error_code), 144);
                    case 145: return String.format(StringUtils.st(R.string.zip_error_code), 145);
                    case 146: return String.format(StringUtils.st(R.string.zip_error_code), 146);
                    case 147: return String.format(StringUtils.st(R.string.zip_error_code), 147);
                    case 148: return String.format(StringUtils.st(R.string.zip_error_code), 148);
                    case 149: return String.format(StringUtils.st(R.string.zip_error_code), 149);
                    case 150: return String.format(StringUtils.st(R.string.zip_error_code), 150);

            // Reached by values 3, 17, 98, 102, 104, 106, 107 and 108, which have no case. The
            // result matches an out-of-range id, so a caller cannot tell the two apart.
            default: return "";
        }
    }

}
