/*
 * Stand-in for the native archive library behind com.ralnevex.rar.RarJni, which cannot be had.
 * It implements the natives the app reaches (libExtract, libGetAllArcExt) over libarchive and
 * calls back into RarJni.LibCmdData as the real library does. The other natives are not here.
 */
#include <jni.h>
#include <archive.h>
#include <archive_entry.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

/* Message ids as LibCmdData.addMessage and Messages.getMsgStr read them (positions in Messages). */
enum {
    MSG_GENERAL = 1,          /* "! " + msg[0] */
    MSG_CHECKSUM = 3,         /* checksum error in msg[1] */
    MSG_CHECKSUMENC = 4,      /* checksum error in encrypted msg[1]: wrong password? */
    MSG_FILEOPEN = 8,         /* cannot open msg[1] */
    MSG_FILECREATE = 9,       /* cannot create msg[1] */
    MSG_FILEWRITE = 13,       /* write error in msg[1] */
    MSG_DIRCREATE = 19,       /* cannot create folder msg[1] */
    MSG_BADARCHIVE = 51,      /* msg[0] is not a valid archive */
    MSG_INVALIDNAME = 53,     /* invalid file name msg[1] */
    MSG_ENCNOTSUPPORTED = 56, /* encryption of msg[1] is not supported */
    MSG_WAIT_BADPSW = 128     /* UIWAIT_BADPSW: wrong password for msg[0], asked again */
};
#define PROGRESS_EXTRACT 69   /* RarJni.JNI_PROGRESS_EXTRACT */
#define PASSWORD_FILE 1       /* Contants.PasswordType_UIPASSWORD_FILE */
#define OVERWRITE_NONE 2      /* keep files that already exist */
#define MAX_PASSWORD 128

typedef struct {
    JNIEnv *env;
    jobject data;
    jmethodID addMessage, getPassword, isAborted, startFileExtract, totalProgress,
            startArchiveTitle, debugLog;
    const char *arc;       /* archive path */
    const char *entry;     /* entry being extracted */
    int tries;             /* passwords given for the current entry */
    int asked;             /* a password was given for this archive */
    int stop;              /* cancelled by the user, or a Java exception is pending */
    int lastPct;
    jlong arcSize;
    char pw[4 * MAX_PASSWORD + 1], preset[4 * MAX_PASSWORD + 1];
} Ctx;

/* UTF-8 to a Java string (NewStringUTF wants modified UTF-8, which differs above U+FFFF). */
static jstring jstr(JNIEnv *env, const char *s) {
    size_t k = 0;
    jchar *u = malloc((strlen(s) + 1) * sizeof(jchar));
    const unsigned char *p = (const unsigned char *) s;
    if (!u) return NULL;
    while (*p) {
        unsigned c = *p++;
        int extra = c < 0x80 ? 0 : c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : -1;
        if (extra > 0) c &= 0x3F >> extra;
        for (; extra > 0 && (*p & 0xC0) == 0x80; extra--) c = (c << 6) | (*p++ & 0x3F);
        if (extra != 0 || c > 0x10FFFF) c = 0xFFFD;
        if (c >= 0x10000) {
            c -= 0x10000;
            u[k++] = 0xD800 | (c >> 10);
            u[k++] = 0xDC00 | (c & 0x3FF);
        } else
            u[k++] = c;
    }
    jstring r = (*env)->NewString(env, u, k);
    free(u);
    return r;
}

/* UTF-16 to UTF-8 into out (size at least 3 * n + 1). */
static void utf8(const jchar *u, jsize n, char *out) {
    for (jsize i = 0; i < n; i++) {
        unsigned c = u[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < n && u[i + 1] >= 0xDC00 && u[i + 1] < 0xE000)
            c = 0x10000 + ((c - 0xD800) << 10) + (u[++i] - 0xDC00);
        if (c < 0x80)
            *out++ = c;
        else {
            int extra = c < 0x800 ? 1 : c < 0x10000 ? 2 : 3;
            *out++ = (char) ((0xFF00 >> (extra + 1)) | (c >> 6 * extra));
            while (extra--) *out++ = 0x80 | ((c >> 6 * extra) & 0x3F);
        }
    }
    *out = 0;
}

/* A String field of data as UTF-8, or NULL. */
static char *str_field(JNIEnv *env, jobject data, jclass cls, const char *name) {
    jfieldID f = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;");
    jstring s = f ? (*env)->GetObjectField(env, data, f) : NULL;
    if (!s) return NULL;
    jsize n = (*env)->GetStringLength(env, s);
    char *r = malloc(3 * n + 1);
    const jchar *u = (*env)->GetStringChars(env, s, NULL);
    if (r && u) utf8(u, n, r);
    if (u) (*env)->ReleaseStringChars(env, s, u);
    (*env)->DeleteLocalRef(env, s);
    return r;
}

static int dead(Ctx *c) {
    if ((*c->env)->ExceptionCheck(c->env)) c->stop = 1;
    return c->stop;
}

static void debug_log(Ctx *c, struct archive *a) {
    const char *e = archive_error_string(a);
    if (!e || dead(c)) return;
    jstring s = jstr(c->env, e);
    if (s) (*c->env)->CallVoidMethod(c->env, c->data, c->debugLog, s);
    (*c->env)->DeleteLocalRef(c->env, s);
    dead(c);
}

/* LibCmdData.addMessage(id, {m0, m1}, {}) */
static void message(Ctx *c, int id, const char *m0, const char *m1) {
    JNIEnv *env = c->env;
    if (dead(c)) return;
    jclass strCls = (*env)->FindClass(env, "java/lang/String");
    jobjectArray text = strCls ? (*env)->NewObjectArray(env, m1 ? 2 : 1, strCls, NULL) : NULL;
    jintArray values = (*env)->NewIntArray(env, 0);
    for (int i = 0; text && i < (m1 ? 2 : 1); i++) {
        jstring s = jstr(env, i ? m1 : m0);
        if (s) (*env)->SetObjectArrayElement(env, text, i, s);
        (*env)->DeleteLocalRef(env, s);
    }
    if (text && values && !dead(c))
        (*env)->CallVoidMethod(env, c->data, c->addMessage, id, text, values);
    (*env)->DeleteLocalRef(env, strCls);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, values);
    dead(c);
}

static int aborted(Ctx *c) {
    if (!dead(c) && (*c->env)->CallBooleanMethod(c->env, c->data, c->isAborted)) c->stop = 1;
    return dead(c);
}

/* totalProgress(EXTRACT, archive bytes read, archive size), only when the percentage grows. */
static void progress(Ctx *c, struct archive *a, int end) {
    jlong total = c->arcSize, done = end ? total : archive_filter_bytes(a, -1);
    if (done > total) done = total;
    int pct = total > 0 ? (int) (done * 100 / total) : 100;
    if (pct <= c->lastPct || dead(c)) return;
    c->lastPct = pct;
    (*c->env)->CallVoidMethod(c->env, c->data, c->totalProgress, PROGRESS_EXTRACT, done, total);
    dead(c);
}

/* libarchive asks for a passphrase: a repeated call for one entry means the last was wrong. */
static const char *password_cb(struct archive *a, void *ud) {
    Ctx *c = ud;
    JNIEnv *env = c->env;
    (void) a;
    if (c->tries++ > 0) message(c, MSG_WAIT_BADPSW, c->arc, c->entry ? c->entry : "");
    if (dead(c)) return NULL;
    jcharArray buf = (*env)->NewCharArray(env, MAX_PASSWORD);
    jstring name = buf ? jstr(env, c->entry ? c->entry : "") : NULL;
    jboolean ok = name && (*env)->CallBooleanMethod(env, c->data, c->getPassword, PASSWORD_FILE,
                                                    name, buf);
    (*env)->DeleteLocalRef(env, name);
    if (dead(c) || !ok) {
        c->stop = 1;
        (*env)->DeleteLocalRef(env, buf);
        return NULL;
    }
    jchar *p = (*env)->GetCharArrayElements(env, buf, NULL);
    jsize n = 0;
    while (p && n < MAX_PASSWORD && p[n]) n++;
    if (p) {
        utf8(p, n, c->pw);
        memset(p, 0, MAX_PASSWORD * sizeof(jchar));
        (*env)->ReleaseCharArrayElements(env, buf, p, 0);
    }
    (*env)->DeleteLocalRef(env, buf);
    c->asked = 1;
    return c->pw;
}

/* dest + name, dropping "" and "." parts. -1 when name climbs out with ".." or is too long,
 * 0 when nothing is left of it. */
static int safe_join(char *out, size_t n, const char *dest, const char *name) {
    size_t len = strlen(dest), start;
    const char *p = name;
    if (len >= n) return -1;
    memcpy(out, dest, len + 1);
    start = len;
    while (*p) {
        size_t l = strcspn(p, "/");
        if (l == 2 && p[0] == '.' && p[1] == '.') return -1;
        if (l && !(l == 1 && p[0] == '.')) {
            if (len + 1 + l >= n) return -1;
            out[len++] = '/';
            memcpy(out + len, p, l);
            len += l;
            out[len] = 0;
        }
        p += l;
        if (*p) p++;
    }
    return len > start;
}

/* mkdir -p of path, or of its parent when parent is set. */
static int mkdirs(const char *path, int parent) {
    char p[PATH_MAX];
    snprintf(p, sizeof p, "%s", path);
    if (parent) {
        char *s = strrchr(p, '/');
        if (!s || s == p) return 1;
        *s = 0;
    }
    for (char *s = p + 1;; s++) {
        if (*s != '/' && *s) continue;
        char ch = *s;
        *s = 0;
        if (mkdir(p, 0777) != 0 && errno != EEXIST) return 0;
        if (!(*s = ch)) return 1;
    }
}

static int write_all(int fd, const char *buf, size_t size, la_int64_t off) {
    while (size > 0) {
        ssize_t w = pwrite(fd, buf, size, off);
        if (w < 0 && errno == EINTR) continue;
        if (w <= 0) return 0;
        buf += w;
        size -= w;
        off += w;
    }
    return 1;
}

/* Extracts one entry. Returns 0 when the archive must not be read further. */
static int extract_entry(Ctx *c, struct archive *a, struct archive_entry *e, const char *dest,
                         const char *rawName, int overwrite, int keepBroken) {
    JNIEnv *env = c->env;
    const char *name = rawName ? rawName : archive_entry_pathname_utf8(e);
    char out[PATH_MAX];
    if (!name) name = archive_entry_pathname(e);
    if (!name) return 1;
    c->entry = name;
    int j = safe_join(out, sizeof out, dest, name);
    if (j < 0) {
        message(c, MSG_INVALIDNAME, c->arc, name);
        return !c->stop;
    }
    mode_t type = archive_entry_filetype(e);
    /* Links and special files are not written. */
    if (j == 0 || (type != AE_IFDIR && type != AE_IFREG) || archive_entry_hardlink(e)) return 1;
    int skip = type == AE_IFREG && overwrite == OVERWRITE_NONE && access(out, F_OK) == 0;
    jstring js = jstr(env, out);
    jboolean go = js && (*env)->CallBooleanMethod(env, c->data, c->startFileExtract, js,
                                                  (jboolean) !skip, JNI_FALSE, (jboolean) skip);
    (*env)->DeleteLocalRef(env, js);
    if (dead(c) || !go) return 0;
    if (skip) return 1;
    if (!mkdirs(out, type != AE_IFDIR)) {
        message(c, MSG_DIRCREATE, c->arc, out);
        return !c->stop;
    }
    if (type == AE_IFDIR) return 1;

    int fd = open(out, O_WRONLY | O_CREAT | O_TRUNC | O_NOFOLLOW, 0666);
    if (fd < 0) {
        message(c, MSG_FILECREATE, c->arc, out);
        return !c->stop;
    }
    int ok = 1, more = 1;
    for (;;) {
        const void *buf;
        size_t size;
        la_int64_t off;
        int r = archive_read_data_block(a, &buf, &size, &off);
        if (r == ARCHIVE_EOF) break;
        if (r < ARCHIVE_WARN) {
            ok = 0;
            more = r != ARCHIVE_FATAL;
            if (!c->stop) {
                debug_log(c, a);
                message(c, !archive_entry_is_encrypted(e) ? MSG_CHECKSUM
                           : c->asked ? MSG_CHECKSUMENC : MSG_ENCNOTSUPPORTED, c->arc, name);
            }
            break;
        }
        if (!write_all(fd, buf, size, off)) {
            message(c, MSG_FILEWRITE, c->arc, out);
            ok = more = 0;
            break;
        }
        progress(c, a, 0);
        if (aborted(c)) {
            ok = 0;
            break;
        }
    }
    if (ok && archive_entry_size_is_set(e)) ok = ftruncate(fd, archive_entry_size(e)) == 0;
    if (ok && archive_entry_mtime_is_set(e)) {
        struct timespec t[2] = {{archive_entry_mtime(e), archive_entry_mtime_nsec(e)}};
        t[1] = t[0];
        futimens(fd, t);
    }
    close(fd);
    if (!ok && !keepBroken) unlink(out);
    return more && !c->stop;
}

/* raw: read the file as one compressed stream (x.txt.gz), not as an archive. */
static struct archive *open_archive(Ctx *c, int raw) {
    struct archive *a = archive_read_new();
    archive_read_support_filter_all(a);
    if (raw)
        archive_read_support_format_raw(a);
    else
        archive_read_support_format_all(a);
    if (c->preset[0]) archive_read_add_passphrase(a, c->preset);
    archive_read_set_passphrase_callback(a, c, password_cb);
    if (archive_read_open_filename(a, c->arc, 65536) == ARCHIVE_OK
        && (!raw || archive_filter_count(a) > 1))
        return a;
    debug_log(c, a);
    archive_read_free(a);
    return NULL;
}

static int next_header(Ctx *c, struct archive *a, struct archive_entry **e) {
    c->tries = 0;
    c->entry = NULL;
    return a ? archive_read_next_header(a, e) : ARCHIVE_FATAL;
}

JNIEXPORT void JNICALL
Java_com_ralnevex_rar_RarJni_libExtract(JNIEnv *env, jobject self, jobject data) {
    Ctx c;
    (void) self;
    memset(&c, 0, sizeof c);
    c.env = env;
    c.data = data;
    c.lastPct = -1;
    jclass cls = (*env)->GetObjectClass(env, data);
    c.addMessage = (*env)->GetMethodID(env, cls, "addMessage", "(I[Ljava/lang/String;[I)V");
    c.getPassword = (*env)->GetMethodID(env, cls, "getPassword", "(ILjava/lang/String;[C)Z");
    c.isAborted = (*env)->GetMethodID(env, cls, "isAborted", "()Z");
    c.startFileExtract = (*env)->GetMethodID(env, cls, "startFileExtract", "(Ljava/lang/String;ZZZ)Z");
    c.totalProgress = (*env)->GetMethodID(env, cls, "totalProgress", "(IJJ)V");
    c.startArchiveTitle = (*env)->GetMethodID(env, cls, "startArchiveTitle", "(ILjava/lang/String;)V");
    c.debugLog = (*env)->GetMethodID(env, cls, "debugLog", "(Ljava/lang/String;)V");
    if (dead(&c)) return;
    char *arc = str_field(env, data, cls, "arcName"), *dest = str_field(env, data, cls, "destPath");
    char *cmd = str_field(env, data, cls, "command");
    jint overwrite = (*env)->GetIntField(env, data, (*env)->GetFieldID(env, cls, "overwriteMode", "I"));
    jboolean keepBroken = (*env)->GetBooleanField(env, data,
                                                  (*env)->GetFieldID(env, cls, "keepBroken", "Z"));
    jcharArray pwd = (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, cls, "password", "[C"));
    if (pwd) {
        jsize n = (*env)->GetArrayLength(env, pwd);
        jchar *p = (*env)->GetCharArrayElements(env, pwd, NULL);
        if (p) utf8(p, n < MAX_PASSWORD ? n : MAX_PASSWORD, c.preset);
        if (p) (*env)->ReleaseCharArrayElements(env, pwd, p, JNI_ABORT);
    }
    if (dead(&c) || !arc || !dest) goto done;
    c.arc = arc;
    size_t dl = strlen(dest);
    while (dl > 1 && dest[dl - 1] == '/') dest[--dl] = 0;

    jstring js = jstr(env, arc);
    if (js) (*env)->CallVoidMethod(env, data, c.startArchiveTitle, cmd && *cmd ? *cmd : 'X', js);
    (*env)->DeleteLocalRef(env, js);
    struct stat st;
    if (dead(&c) || aborted(&c)) goto done;
    if (stat(arc, &st) != 0 || access(arc, R_OK) != 0) {
        message(&c, MSG_FILEOPEN, arc, arc);
        goto done;
    }
    c.arcSize = st.st_size;
    if (!mkdirs(dest, 0)) {
        message(&c, MSG_DIRCREATE, arc, dest);
        goto done;
    }

    struct archive_entry *e;
    struct archive *a = open_archive(&c, 0);
    int r = next_header(&c, a, &e), raw = 0;
    if (r < ARCHIVE_WARN && !c.stop) {
        /* Not an archive: a single compressed file, or a broken archive. */
        int enc = a && archive_read_has_encrypted_entries(a) > 0;
        if (a) archive_read_free(a);
        a = enc ? NULL : open_archive(&c, 1);
        raw = 1;
        r = next_header(&c, a, &e);
        if (r < ARCHIVE_WARN && !c.stop) message(&c, enc ? MSG_ENCNOTSUPPORTED : MSG_BADARCHIVE, arc, arc);
    }
    /* The raw stream is named after the archive without its last extension. */
    char rawName[NAME_MAX + 1];
    const char *base = strrchr(arc, '/') ? strrchr(arc, '/') + 1 : arc;
    snprintf(rawName, sizeof rawName, "%s", base);
    if (strrchr(rawName, '.')) *strrchr(rawName, '.') = 0;
    if (!rawName[0]) strcpy(rawName, "data");

    for (int first = 1; a && !c.stop; first = 0, r = next_header(&c, a, &e)) {
        if (r == ARCHIVE_EOF) {
            if (first && archive_format(a) == ARCHIVE_FORMAT_EMPTY) message(&c, MSG_BADARCHIVE, arc, arc);
            progress(&c, a, 1);
            break;
        }
        if (r < ARCHIVE_WARN) {
            if (!first && !c.stop) {
                debug_log(&c, a);
                message(&c, MSG_BADARCHIVE, arc, arc);
            }
            break;
        }
        if (aborted(&c) || !extract_entry(&c, a, e, dest, raw ? rawName : NULL, overwrite, keepBroken))
            break;
    }
    if (a) archive_read_free(a);
done:
    memset(c.pw, 0, sizeof c.pw);
    memset(c.preset, 0, sizeof c.preset);
    free(arc);
    free(dest);
    free(cmd);
}

/* Extensions of the archives this library reads, separated by '|'. */
JNIEXPORT jstring JNICALL Java_com_ralnevex_rar_RarJni_libGetAllArcExt(JNIEnv *env, jclass cls) {
    (void) cls;
    return jstr(env, "rar|zip|zipx|jar|7z|tar|gz|tgz|bz2|bz|tbz|tbz2|xz|txz|lz|tlz|lzma|z|taz"
                     "|zst|iso|lzh|lha|cab|cpio|xar");
}
