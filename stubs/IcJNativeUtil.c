/*
 * STAND-IN for the Windows native library IcJNativeUtil (IcJNativeUtil.dll).
 *
 * The real library talks to the Windows registry, shell dialogs, windows and
 * network drives, none of which exist on these machines. This plain stand-in
 * lets com.ibm.idf.util.IcJNativeUtil and com.ibm.ua.util.IcJNativeUtil load
 * and run: registry values and drive mappings are kept in this process's
 * memory, no dialog is shown and no window is touched.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define ERROR_STRING "ERROR"

struct regValue {
    char *root;
    char *key;
    char *name;             /* NULL: the "(default)" value */
    char *value;
    struct regValue *next;
};

struct drive {
    char *local;
    char *remote;
    struct drive *next;
};

static struct regValue *registry = NULL;
static struct drive *drives = NULL;

/* a malloc'd copy of the Java string, or NULL for a null string */
static char *copyString(JNIEnv *env, jstring s)
{
    const char *chars;
    char *copy;
    if (s == NULL) {
        return NULL;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

static int sameName(const char *a, const char *b)
{
    if (a == NULL || b == NULL) {
        return a == b;
    }
    return strcasecmp(a, b) == 0;
}

/* true when key is path itself or one of its subkeys */
static int underKey(const char *key, const char *path)
{
    size_t len = strlen(path);
    return strncasecmp(key, path, len) == 0 && (key[len] == '\0' || key[len] == '\\');
}

static struct regValue *findValue(const char *root, const char *key, const char *name)
{
    struct regValue *v;
    for (v = registry; v != NULL; v = v->next) {
        if (sameName(v->root, root) && sameName(v->key, key) && sameName(v->name, name)) {
            return v;
        }
    }
    return NULL;
}

static jstring result(JNIEnv *env, int ok)
{
    return (*env)->NewStringUTF(env, ok ? "" : ERROR_STRING);
}

static jstring setRegValue_impl(JNIEnv *env, jclass cls, jstring jroot, jstring jkey,
                                jstring jname, jstring jvalue, jint type)
{
    char *root = copyString(env, jroot), *key = copyString(env, jkey), *name = copyString(env, jname);
    struct regValue *v;
    if (root == NULL || key == NULL || jvalue == NULL) {
        free(root); free(key); free(name);
        return result(env, 0);
    }
    v = findValue(root, key, name);
    if (v != NULL) {
        free(root); free(key); free(name);
        free(v->value);
    } else {
        v = malloc(sizeof(struct regValue));
        v->root = root; v->key = key; v->name = name;
        v->next = registry;
        registry = v;
    }
    v->value = copyString(env, jvalue);
    return result(env, 1);
}

static jstring getRegValue_impl(JNIEnv *env, jclass cls, jstring jroot, jstring jkey, jstring jname)
{
    char *root = copyString(env, jroot), *key = copyString(env, jkey), *name = copyString(env, jname);
    struct regValue *v = (root != NULL && key != NULL) ? findValue(root, key, name) : NULL;
    free(root); free(key); free(name);
    return (*env)->NewStringUTF(env, v != NULL ? v->value : ERROR_STRING);
}

static jstring deleteRegKey_impl(JNIEnv *env, jclass cls, jstring jroot, jstring jkey)
{
    char *root = copyString(env, jroot), *key = copyString(env, jkey);
    struct regValue **link = &registry, *v;
    int removed = 0;
    while (root != NULL && key != NULL && *link != NULL) {
        v = *link;
        if (sameName(v->root, root) && underKey(v->key, key)) {
            *link = v->next;
            free(v->root); free(v->key); free(v->name); free(v->value); free(v);
            removed = 1;
        } else {
            link = &v->next;
        }
    }
    free(root); free(key);
    return result(env, removed);
}

static jstring browseForFolder_impl(JNIEnv *env, jclass cls, jstring message, jstring initialDir)
{
    return initialDir;
}

static jstring setWindowAlwaysOnTop_impl(JNIEnv *env, jclass cls, jstring title, jboolean alwaysTop)
{
    return result(env, title != NULL);
}

static struct drive **findDrive(const char *local)
{
    struct drive **link;
    for (link = &drives; *link != NULL; link = &(*link)->next) {
        if (sameName((*link)->local, local)) {
            return link;
        }
    }
    return NULL;
}

static jstring mapDrive_impl(JNIEnv *env, jclass cls, jstring jremote, jint type,
                             jstring jlocal, jstring pass)
{
    char *local = copyString(env, jlocal);
    struct drive *d;
    if (local == NULL || findDrive(local) != NULL) {
        free(local);
        return result(env, 0);
    }
    d = malloc(sizeof(struct drive));
    d->local = local;
    d->remote = copyString(env, jremote);
    d->next = drives;
    drives = d;
    return result(env, 1);
}

static jstring unmapDrive_impl(JNIEnv *env, jclass cls, jstring jlocal)
{
    char *local = copyString(env, jlocal);
    struct drive **link = local != NULL ? findDrive(local) : NULL, *d;
    free(local);
    if (link == NULL) {
        return result(env, 0);
    }
    d = *link;
    *link = d->next;
    free(d->local); free(d->remote); free(d);
    return result(env, 1);
}

/* both classes declare the same calls with their arguments in the same positions */
#define EXPORT_BOTH(name, params, args) \
    JNIEXPORT jstring JNICALL Java_com_ibm_idf_util_IcJNativeUtil_##name params { return name##_impl args; } \
    JNIEXPORT jstring JNICALL Java_com_ibm_ua_util_IcJNativeUtil_##name params { return name##_impl args; }

EXPORT_BOTH(setRegValue, (JNIEnv *env, jclass cls, jstring a, jstring b, jstring c, jstring d, jint e), (env, cls, a, b, c, d, e))
EXPORT_BOTH(getRegValue, (JNIEnv *env, jclass cls, jstring a, jstring b, jstring c), (env, cls, a, b, c))
EXPORT_BOTH(deleteRegKey, (JNIEnv *env, jclass cls, jstring a, jstring b), (env, cls, a, b))
EXPORT_BOTH(browseForFolder, (JNIEnv *env, jclass cls, jstring a, jstring b), (env, cls, a, b))
EXPORT_BOTH(setWindowAlwaysOnTop, (JNIEnv *env, jclass cls, jstring a, jboolean b), (env, cls, a, b))
EXPORT_BOTH(mapDrive, (JNIEnv *env, jclass cls, jstring a, jint b, jstring c, jstring d), (env, cls, a, b, c, d))
EXPORT_BOTH(unmapDrive, (JNIEnv *env, jclass cls, jstring a), (env, cls, a))
