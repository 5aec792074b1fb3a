/* Stand-in for the native velrifen feature-toggle library that the Kotlin binding loads through
 * JNA. It implements only the functions the binding calls, with the layouts of DESIGN.md: HTTP
 * through libcurl, JSON through cJSON. */
#define _GNU_SOURCE
#include <cjson/cJSON.h>
#include <curl/curl.h>
#include <errno.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/random.h>

typedef struct { int32_t capacity, len; uint8_t *data; } RustBuffer;
typedef struct { int32_t code; RustBuffer error_buf; } RustCallStatus;
typedef struct { char *base, *key; int32_t refresh, start_wait; } FPConfig;
typedef union { double d; uint64_t u; } Bits; /* a double, big-endian once swapped */
typedef struct {
  cJSON *toggles;
  FPConfig cfg; /* a copy; zero for a test client */
  char *user;
  int running, fetched;
  pthread_mutex_t mu;
  pthread_cond_t cv;
  pthread_t thread;
} VelriFen;

static RustBuffer buf_alloc(int32_t n) { return (RustBuffer){n, n, malloc(n ? n : 1)}; }
static RustBuffer buf_copy(const void *p, int32_t n) { RustBuffer b = buf_alloc(n); memcpy(b.data, p, n); return b; }
static void be(uint8_t *p, uint64_t v, int n) { while (n--) { p[n] = v & 0xff; v >>= 8; } }

/* Takes a String buffer handed in by Kotlin: a NUL-terminated copy, the buffer freed. */
static char *take_str(RustBuffer b) {
  char *s = strndup((char *)b.data, b.len);
  free(b.data);
  return s;
}

RustBuffer ffi_velrifen_1876_rustbuffer_alloc(int32_t size, RustCallStatus *st) { return buf_alloc(size); }
void ffi_velrifen_1876_rustbuffer_free(RustBuffer b, RustCallStatus *st) { free(b.data); }

/* A record: the value's n bytes (after an int32 length when with_len), then the reason. */
static RustBuffer record(const void *v, int32_t n, int with_len, const char *reason) {
  int32_t rn = strlen(reason), off = with_len ? 4 : 0;
  RustBuffer b = buf_alloc(off + n + 4 + rn);
  if (with_len) be(b.data, n, 4);
  memcpy(b.data + off, v, n);
  be(b.data + off + n, rn, 4);
  memcpy(b.data + off + n + 4, reason, rn);
  return b;
}

/* ---- FPUser: a cJSON object {"key": ..., "attrs": {...}} ---- */
cJSON *velrifen_1876_FPUser_new(RustCallStatus *st) {
  uint64_t r[2];
  char key[33];
  getrandom(r, sizeof r, 0);
  sprintf(key, "%016lx%016lx", r[0], r[1]);
  cJSON *u = cJSON_CreateObject();
  cJSON_AddStringToObject(u, "key", key);
  cJSON_AddObjectToObject(u, "attrs");
  return u;
}
static void set_str(cJSON *obj, RustBuffer key, RustBuffer value) {
  char *k = take_str(key), *v = take_str(value);
  cJSON *s = cJSON_CreateString(v);
  if (!cJSON_ReplaceItemInObjectCaseSensitive(obj, k, s)) cJSON_AddItemToObject(obj, k, s);
  free(k);
  free(v);
}
void velrifen_1876_FPUser_with(cJSON *u, RustBuffer key, RustBuffer value, RustCallStatus *st) {
  set_str(cJSON_GetObjectItemCaseSensitive(u, "attrs"), key, value);
}
void velrifen_1876_FPUser_stable_rollout(cJSON *u, RustBuffer key, RustCallStatus *st) {
  set_str(u, buf_copy("key", 3), key);
}
void ffi_velrifen_1876_FPUser_object_free(cJSON *u, RustCallStatus *st) { cJSON_Delete(u); }

/* ---- FPUrlBuilder and FPUrl: each the remote URL as a string ---- */
char *velrifen_1876_FPUrlBuilder_new(RustBuffer url, RustCallStatus *st) { return take_str(url); }
void ffi_velrifen_1876_FPUrlBuilder_object_free(char *b, RustCallStatus *st) { free(b); }
void ffi_velrifen_1876_FPUrl_object_free(char *u, RustCallStatus *st) { free(u); }
RustBuffer velrifen_1876_FPUrlBuilder_build(char *b, RustCallStatus *st) {
  if (strncmp(b, "http://", 7) && strncmp(b, "https://", 8)) return buf_copy("", 1); /* the byte 0: none */
  char *url = strdup(b);
  size_t n = strlen(url);
  if (url[n - 1] == '/') url[n - 1] = 0;
  RustBuffer out = buf_alloc(9);
  out.data[0] = 1;
  be(out.data + 1, (uintptr_t)url, 8);
  return out;
}

FPConfig *velrifen_1876_FPConfig_new(char *url, RustBuffer key, int32_t refresh, int32_t start_wait, RustCallStatus *st) {
  FPConfig *c = malloc(sizeof *c);
  *c = (FPConfig){strdup(url), take_str(key), refresh, start_wait};
  return c;
}
void ffi_velrifen_1876_FPConfig_object_free(FPConfig *c, RustCallStatus *st) {
  free(c->base);
  free(c->key);
  free(c);
}

/* GET when body is NULL, else POST of the JSON body. Returns the answer on status 200, else NULL. */
static char *http(VelriFen *c, const char *url, const char *body) {
  CURL *curl = curl_easy_init();
  char *auth, *answer = NULL;
  size_t size;
  long code = 0;
  FILE *out = open_memstream(&answer, &size);
  asprintf(&auth, "Authorization: %s", c->cfg.key);
  struct curl_slist *headers = curl_slist_append(NULL, auth);
  curl_easy_setopt(curl, CURLOPT_URL, url);
  curl_easy_setopt(curl, CURLOPT_HTTPHEADER, headers);
  curl_easy_setopt(curl, CURLOPT_TIMEOUT_MS, 10000L);
  curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
  curl_easy_setopt(curl, CURLOPT_WRITEDATA, out);
  if (body) curl_easy_setopt(curl, CURLOPT_POSTFIELDS, body);
  if (curl_easy_perform(curl) == CURLE_OK) curl_easy_getinfo(curl, CURLINFO_RESPONSE_CODE, &code);
  fclose(out);
  curl_slist_free_all(headers);
  curl_easy_cleanup(curl);
  free(auth);
  if (code == 200) return answer;
  free(answer);
  return NULL;
}

/* The user's toggles from the server, or NULL when the fetch failed. */
static cJSON *fetch(VelriFen *c) {
  char *user = curl_easy_escape(NULL, c->user, 0), *url, *answer;
  asprintf(&url, "%s/toggles?user=%s", c->cfg.base, user);
  answer = http(c, url, NULL);
  cJSON *t = answer ? cJSON_Parse(answer) : NULL;
  curl_free(user);
  free(url);
  free(answer);
  if (cJSON_IsObject(t)) return t;
  cJSON_Delete(t);
  return NULL;
}

static struct timespec after(int32_t ms) {
  struct timespec t;
  clock_gettime(CLOCK_REALTIME, &t);
  long long ns = t.tv_nsec + ms * 1000000LL;
  t.tv_sec += ns / 1000000000;
  t.tv_nsec = ns % 1000000000;
  return t;
}

static void *refresher(void *arg) {
  VelriFen *c = arg;
  pthread_mutex_lock(&c->mu);
  while (c->running) {
    pthread_mutex_unlock(&c->mu);
    cJSON *t = fetch(c);
    pthread_mutex_lock(&c->mu);
    if (t && c->running) {
      cJSON_Delete(c->toggles);
      c->toggles = t;
      c->fetched = 1;
      pthread_cond_broadcast(&c->cv);
    } else cJSON_Delete(t);
    struct timespec next = after(c->cfg.refresh);
    while (c->running && pthread_cond_timedwait(&c->cv, &c->mu, &next) != ETIMEDOUT) {}
  }
  pthread_mutex_unlock(&c->mu);
  return NULL;
}

static VelriFen *client(cJSON *toggles) {
  VelriFen *c = calloc(1, sizeof *c);
  c->toggles = toggles;
  pthread_mutex_init(&c->mu, NULL);
  pthread_cond_init(&c->cv, NULL);
  return c;
}

VelriFen *velrifen_1876_VelriFen_new(FPConfig *cfg, cJSON *user, RustCallStatus *st) {
  VelriFen *c = client(cJSON_CreateObject());
  c->cfg = (FPConfig){strdup(cfg->base), strdup(cfg->key), cfg->refresh};
  c->user = cJSON_PrintUnformatted(user);
  c->running = 1;
  struct timespec until = after(cfg->start_wait);
  pthread_mutex_lock(&c->mu);
  pthread_create(&c->thread, NULL, refresher, c);
  while (!c->fetched && pthread_cond_timedwait(&c->cv, &c->mu, &until) != ETIMEDOUT) {}
  pthread_mutex_unlock(&c->mu);
  return c;
}

VelriFen *velrifen_1876_VelriFen_new_for_test(RustBuffer toggles, RustCallStatus *st) {
  char *s = take_str(toggles);
  cJSON *t = cJSON_Parse(s);
  free(s);
  if (cJSON_IsObject(t)) return client(t);
  cJSON_Delete(t);
  st->code = 2;
  st->error_buf = buf_copy("toggles is not a JSON object", 28);
  return NULL;
}

void velrifen_1876_VelriFen_close(VelriFen *c, RustCallStatus *st) {
  pthread_mutex_lock(&c->mu);
  int was_running = c->running;
  c->running = 0;
  pthread_cond_broadcast(&c->cv);
  pthread_mutex_unlock(&c->mu);
  if (was_running) pthread_join(c->thread, NULL);
}

void ffi_velrifen_1876_VelriFen_object_free(VelriFen *c, RustCallStatus *st) {
  velrifen_1876_VelriFen_close(c, st);
  cJSON_Delete(c->toggles);
  free(c->cfg.base);
  free(c->cfg.key);
  free(c->user);
  pthread_mutex_destroy(&c->mu);
  pthread_cond_destroy(&c->cv);
  free(c);
}

static cJSON_bool is_json(const cJSON *const item) { return cJSON_IsObject(item) || cJSON_IsArray(item); }

/* The toggle under key when it is of the kind is() accepts, else NULL; *reason tells which.
 * The caller holds c->mu. */
static cJSON *find(VelriFen *c, RustBuffer key, cJSON_bool (*is)(const cJSON *const), const char **reason) {
  char *k = take_str(key);
  cJSON *item = cJSON_GetObjectItemCaseSensitive(c->toggles, k);
  free(k);
  *reason = !item ? "toggle not found" : is(item) ? "toggle found" : "value type mismatch";
  return item && is(item) ? item : NULL;
}

/* A bool or number toggle's value, or def; the reason too when asked for. */
static double scalar(VelriFen *c, RustBuffer key, cJSON_bool (*is)(const cJSON *const), double def, const char **reason) {
  const char *unused;
  pthread_mutex_lock(&c->mu);
  cJSON *item = find(c, key, is, reason ? reason : &unused);
  double v = !item ? def : cJSON_IsBool(item) ? cJSON_IsTrue(item) : item->valuedouble;
  pthread_mutex_unlock(&c->mu);
  return v;
}

/* A string or JSON toggle's text, or def's, as a String buffer or as a detail record. */
static RustBuffer text(VelriFen *c, RustBuffer key, RustBuffer def, int json, int detail) {
  const char *reason;
  pthread_mutex_lock(&c->mu);
  cJSON *item = find(c, key, json ? is_json : cJSON_IsString, &reason);
  char *s = !item ? NULL : json ? cJSON_PrintUnformatted(item) : strdup(item->valuestring);
  pthread_mutex_unlock(&c->mu);
  const void *v = s ? s : (void *)def.data;
  int32_t n = s ? strlen(s) : def.len;
  RustBuffer out = detail ? record(v, n, 1, reason) : buf_copy(v, n);
  free(s);
  free(def.data);
  return out;
}

int8_t velrifen_1876_VelriFen_bool_value(VelriFen *c, RustBuffer key, int8_t def, RustCallStatus *st) {
  return scalar(c, key, cJSON_IsBool, def, NULL);
}
RustBuffer velrifen_1876_VelriFen_bool_detail(VelriFen *c, RustBuffer key, int8_t def, RustCallStatus *st) {
  const char *reason;
  uint8_t v = scalar(c, key, cJSON_IsBool, def, &reason);
  return record(&v, 1, 0, reason);
}
double velrifen_1876_VelriFen_number_value(VelriFen *c, RustBuffer key, double def, RustCallStatus *st) {
  return scalar(c, key, cJSON_IsNumber, def, NULL);
}
RustBuffer velrifen_1876_VelriFen_number_detail(VelriFen *c, RustBuffer key, double def, RustCallStatus *st) {
  const char *reason;
  Bits v = {scalar(c, key, cJSON_IsNumber, def, &reason)};
  v.u = __builtin_bswap64(v.u);
  return record(&v, 8, 0, reason);
}
RustBuffer velrifen_1876_VelriFen_string_value(VelriFen *c, RustBuffer key, RustBuffer def, RustCallStatus *st) { return text(c, key, def, 0, 0); }
RustBuffer velrifen_1876_VelriFen_string_detail(VelriFen *c, RustBuffer key, RustBuffer def, RustCallStatus *st) { return text(c, key, def, 0, 1); }
RustBuffer velrifen_1876_VelriFen_json_value(VelriFen *c, RustBuffer key, RustBuffer def, RustCallStatus *st) { return text(c, key, def, 1, 0); }
RustBuffer velrifen_1876_VelriFen_json_detail(VelriFen *c, RustBuffer key, RustBuffer def, RustCallStatus *st) { return text(c, key, def, 1, 1); }

/* Posts {"user": ..., "event": ..., "value": number or null}; a test client sends nothing. */
void velrifen_1876_VelriFen_track(VelriFen *c, RustBuffer event, RustBuffer value, RustCallStatus *st) {
  char *name = take_str(event);
  if (c->cfg.base) {
    cJSON *e = cJSON_CreateObject();
    cJSON_AddItemToObject(e, "user", cJSON_Parse(c->user));
    cJSON_AddStringToObject(e, "event", name);
    if (value.data[0]) {
      Bits v;
      memcpy(&v, value.data + 1, 8);
      v.u = __builtin_bswap64(v.u);
      cJSON_AddNumberToObject(e, "value", v.d);
    } else cJSON_AddNullToObject(e, "value");
    char *body = cJSON_PrintUnformatted(e), *url;
    asprintf(&url, "%s/events", c->cfg.base);
    free(http(c, url, body));
    free(url);
    free(body);
    cJSON_Delete(e);
  }
  free(name);
  free(value.data);
}
