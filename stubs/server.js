// Stub REST server: a stand-in for the app's backend, which can't be had, for local runs and tests.
//
//   node stubs/server.js [port] [data file]      (defaults: 8080 and data.json beside this script)
//
// Port 0 picks a free port. When ready it prints one line, "listening on <port>".
// The data file is read once at start; every change lives in memory only.
//
// Calls: every UserService method is a POST to "/<method name>" with a JSON body and the header
// "Authorization: Bearer <token>". The caller is the user whose token matches; an unknown token
// answers 401. A broken rule answers 4xx with {"message": "..."}.
// Also: GET /files/<name> serves a small text for a content file (the URLs fetchFolderDetails
// hands out), and the test-only POST /test/markPaid {userId or token, liveId} (no token needed)
// marks a live class paid for that user, so checkLeacturePayment answers "Payment already done".
//
// Relative dates in the data file: the fields scheduleStart, scheduleEnd, deletedAt, createdAt
// and day may hold, instead of a UTC time, a base and/or offsets, turned into real UTC text
// ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") at load:
//   base    "now" (the load time; the default when only offsets are given) or "today" (local midnight)
//   offsets any number of [+-]<n>d, [+-]<n>h or [+-]<n>m (days, hours, minutes)
//   e.g. "today", "today-1d", "+1d", "-2h", "+1d+1h", "today+5d+10h", "now-30m"
// A daily dose "day" is answered as its local date, dd-MM-yyyy.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const port = process.argv[2] !== undefined ? Number(process.argv[2]) : 8080;
const dataFile = process.argv[3] ? path.resolve(process.argv[3]) : path.join(__dirname, 'data.json');

// ---- relative dates -------------------------------------------------------------------------
const DATE_KEYS = new Set(['scheduleStart', 'scheduleEnd', 'deletedAt', 'createdAt', 'day']);
const RELATIVE = /^(now|today)?((?:[+-]\d+[dhm])*)$/;

function resolveRelative(text, now) {
  const m = RELATIVE.exec(text);
  if (!m || (!m[1] && !m[2])) return text;
  const t = new Date(now);
  if (m[1] === 'today') t.setHours(0, 0, 0, 0);
  for (const [, sign, n, unit] of m[2].matchAll(/([+-])(\d+)([dhm])/g)) {
    const k = (sign === '-' ? -1 : 1) * Number(n);
    if (unit === 'd') t.setDate(t.getDate() + k);
    else if (unit === 'h') t.setHours(t.getHours() + k);
    else t.setMinutes(t.getMinutes() + k);
  }
  return t.toISOString();
}

function resolveDates(value, now, key) {
  if (Array.isArray(value)) return value.map((v) => resolveDates(v, now));
  if (value && typeof value === 'object') {
    for (const k of Object.keys(value)) value[k] = resolveDates(value[k], now, k);
    return value;
  }
  return typeof value === 'string' && DATE_KEYS.has(key) ? resolveRelative(value, now) : value;
}

// ---- store and helpers ----------------------------------------------------------------------
const store = resolveDates(JSON.parse(fs.readFileSync(dataFile, 'utf8')), Date.now());
const paid = new Set(); // "<userId> <liveId>" pairs marked by /test/markPaid

class Refusal extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
const refuse = (status, message) => { throw new Refusal(status, message); };

const text = (v) => (typeof v === 'string' ? v.trim() : '');
const newId = (prefix) => `${prefix}-${crypto.randomBytes(4).toString('hex')}`;
const nowIso = () => new Date().toISOString();
const time = (s) => Date.parse(s);
const pad = (n) => String(n).padStart(2, '0');
const localDay = (iso) => { const d = new Date(iso); return `${pad(d.getDate())}-${pad(d.getMonth() + 1)}-${d.getFullYear()}`; };
const isDay = (s) => typeof s === 'string' && /^\d{4}-\d{2}-\d{2}$/.test(s);

function org(orgId) {
  return store.organisations.find((o) => o._id === orgId) || refuse(404, `No organisation ${orgId}`);
}
function batch(batchId) {
  return store.batches.find((b) => b._id === batchId) || refuse(404, `No batch ${batchId}`);
}
function quizIn(orgId, quizId) {
  return store.quizzes.find((q) => q._id === quizId && q.orgId === orgId) || refuse(404, `No quiz ${quizId}`);
}
function batchIds(body) {
  const ids = body.batchId;
  if (!Array.isArray(ids) || ids.length === 0) refuse(400, 'batchId must list at least one batch');
  return ids.map(batch);
}
const batchOut = (b) => ({ _id: b._id, name: b.name, batchCode: b.batchCode, deletedAt: b.deletedAt || null });
const quizDetails = (q) => ({ _id: q._id, name: q.name, duration: q.duration });
const scheduled = (q, s) => ({ quizDetails: quizDetails(q), batchId: s.batchId, scheduleStart: s.scheduleStart, scheduleEnd: s.scheduleEnd });
const byStart = (a, b) => time(a.scheduleStart) - time(b.scheduleStart);

// ---- the calls: path -> handler(body, caller, request info) ----------------------------------
const routes = {
  // batches
  '/fetchBatchesInOrg': (b) => {
    org(b.orgId);
    const list = store.batches.filter((x) => x.orgId === b.orgId && !(b.active === 1 && x.deletedAt));
    return { batches: list.map(batchOut) };
  },
  '/addBatch': (b) => {
    if (!text(b.name)) refuse(400, 'Batch name is required');
    org(b.orgId);
    const code = crypto.randomBytes(2).toString('hex').toUpperCase();
    store.batches.push({ _id: newId('batch'), name: text(b.name), batchCode: code, orgId: b.orgId, deletedAt: null, users: [] });
    return { message: 'Batch added successfully' };
  },
  '/deleteBatch': (b) => {
    for (const x of batchIds(b)) if (!x.deletedAt) x.deletedAt = nowIso();
    return { message: 'Batch deleted successfully' };
  },
  '/restoreBatch': (b) => {
    for (const x of batchIds(b)) x.deletedAt = null;
    return { message: 'Batch restored successfully' };
  },

  // attendance
  '/fetchUsersInBatch': (b) => ({
    users: batch(b.batchId).users
      .map((id) => store.users.find((u) => u._id === id)).filter(Boolean)
      .map((u) => ({ id: u._id, users: { _id: u._id, name: u.name, organisations: u.organisations } })),
  }),
  '/storeAttendance': (b) => {
    const x = batch(b.batchId);
    const day = String(b.date || '').slice(0, 10);
    if (!isDay(day)) refuse(400, 'date must start with yyyy-MM-dd');
    if (!Array.isArray(b.userDetails)) refuse(400, 'userDetails must be a list');
    for (const d of b.userDetails) if (!x.users.includes(d && d.userId)) refuse(400, `User ${d && d.userId} is not in this batch`);
    if (store.attendance.some((r) => r.batchId === x._id && r.date.slice(0, 10) === day)) {
      refuse(409, 'Attendance already recorded for this batch and day');
    }
    store.attendance.push({
      batchId: x._id, orgId: b.orgId, date: b.date,
      userDetails: b.userDetails.map((d) => ({ userId: d.userId, present: d.present === true })),
    });
    return { message: 'Attendance recorded successfully' };
  },
  '/fetchBatchWiseUser': (b) => {
    batch(b.batchId);
    if (!isDay(b.startDate) || !isDay(b.endDate)) refuse(400, 'startDate and endDate must be yyyy-MM-dd');
    return store.attendance
      .filter((r) => r.batchId === b.batchId && r.date.slice(0, 10) >= b.startDate && r.date.slice(0, 10) <= b.endDate)
      .sort((p, q) => (p.date < q.date ? -1 : 1))
      .map((r) => ({
        date: r.date,
        userDetails: r.userDetails.map((d) => {
          const u = store.users.find((x) => x._id === d.userId);
          return { userId: d.userId, present: d.present, name: u ? u.name : '' };
        }),
      }));
  },

  // content
  '/fetchFolders': (b) => {
    org(b.orgId);
    return store.folders.filter((f) => f.orgId === b.orgId)
      .map((f) => ({ folderId: f.folderId, name: f.name, files: f.files.length }));
  },
  '/fetchFolderDetails': (b, me, req) => {
    const f = store.folders.find((x) => x.folderId === b.folderId) || refuse(404, `No folder ${b.folderId}`);
    const files = f.files.map((x) => ({ ...x, orgId: f.orgId, url: `${req.base}/files/${encodeURIComponent(x.name)}` }));
    return [{ files }];
  },
  '/deleteContent': (b) => {
    const i = store.folders.findIndex((f) => f.folderId === b.contentId);
    if (i < 0) refuse(404, `No content ${b.contentId}`);
    store.folders.splice(i, 1);
    return { message: 'Content deleted successfully' };
  },

  // events
  '/viewEvents': (b) => {
    org(b.orgId);
    return store.events.filter((e) => e.orgId === b.orgId).sort(byStart);
  },
  '/createEvent': (b, me) => {
    if (!text(b.title)) refuse(400, 'Event title is required');
    org(b.orgId);
    if (isNaN(time(b.scheduleStart)) || isNaN(time(b.scheduleEnd))) refuse(400, 'scheduleStart and scheduleEnd must be UTC times');
    const batches = Array.isArray(b.batches) ? b.batches : [];
    batches.forEach(batch);
    store.events.push({
      _id: newId('event'), title: text(b.title), description: b.description || '',
      scheduleStart: b.scheduleStart, scheduleEnd: b.scheduleEnd, batches, orgId: b.orgId,
      eventType: b.eventType || 'Event', sendNotification: !!b.sendNotification, urgent: !!b.urgent,
      color: b.color || '#FFFFFF', createdBy: me._id,
    });
    return { message: 'Event created successfully' };
  },
  '/deleteEvent': (b) => {
    const i = store.events.findIndex((e) => e._id === b.eventId);
    if (i < 0) refuse(404, `No event ${b.eventId}`);
    store.events.splice(i, 1);
    return { message: 'Event deleted successfully' };
  },

  // quizzes
  '/fetchQuizForAdmin': (b) => {
    org(b.orgId);
    const now = Date.now();
    const quiz = { ongoing: [], upcoming: [], completed: [], deleted: [], drafts: [] };
    for (const q of store.quizzes.filter((x) => x.orgId === b.orgId)) {
      if (q.deletedAt) quiz.deleted.push(quizDetails(q));
      else if (!q.published) quiz.drafts.push(quizDetails(q));
      else {
        for (const s of q.batches) {
          const tab = now < time(s.scheduleStart) ? 'upcoming' : now <= time(s.scheduleEnd) ? 'ongoing' : 'completed';
          quiz[tab].push(scheduled(q, s));
        }
      }
    }
    for (const tab of ['ongoing', 'upcoming', 'completed']) quiz[tab].sort(byStart);
    return { quiz };
  },
  '/deleteQuiz': (b) => {
    const q = quizIn(b.orgId, b.quizId);
    if (!q.deletedAt) q.deletedAt = nowIso();
    return { message: 'Quiz deleted successfully' };
  },
  '/cloneQuiz': (b) => {
    const q = quizIn(b.orgId, b.quizId);
    store.quizzes.push({
      _id: newId('quiz'), name: `${q.name} (copy)`, duration: q.duration, orgId: q.orgId,
      published: false, deletedAt: null, batches: [],
    });
    return { message: 'Quiz cloned successfully' };
  },
  '/publishQuiz': (b) => {
    const q = quizIn(b.orgId, b.quizId);
    if (q.deletedAt) refuse(400, 'A deleted quiz cannot be published');
    if (!Array.isArray(b.batches) || b.batches.length === 0) refuse(400, 'batches must list at least one batch');
    for (const s of b.batches) {
      batch(s.batchId);
      const start = time(s.scheduleStart), end = time(s.scheduleEnd);
      if (isNaN(start) || isNaN(end)) refuse(400, 'scheduleStart and scheduleEnd must be UTC times');
      if (end < start) refuse(400, 'The end is before the start');
    }
    for (const s of b.batches) {
      q.batches = q.batches.filter((x) => x.batchId !== s.batchId);
      q.batches.push({ batchId: s.batchId, scheduleStart: s.scheduleStart, scheduleEnd: s.scheduleEnd });
    }
    q.published = b.published !== false;
    return { message: 'Quiz published successfully' };
  },

  // student dashboard and live classes
  '/fetchDashBoardDetails': (b, me) => {
    org(b.orgId);
    const mine = store.batches.filter((x) => x.orgId === b.orgId && !x.deletedAt && x.users.includes(me._id)).map((x) => x._id);
    const now = Date.now();
    const upcoming = [];
    for (const q of store.quizzes) {
      if (q.orgId !== b.orgId || !q.published || q.deletedAt) continue;
      for (const s of q.batches) if (mine.includes(s.batchId) && time(s.scheduleStart) > now) upcoming.push(scheduled(q, s));
    }
    const d = me.dashboard || {};
    return {
      dailyDose: (d.dailyDose || []).map((x) => ({ _id: isNaN(time(x.day)) ? x.day : localDay(x.day), response: x.response || [] })),
      doubts: (d.doubts || []).slice().sort((p, q) => time(q.createdAt) - time(p.createdAt))
        .map((x) => ({ doubtId: x.doubtId, description: x.description, createdAt: x.createdAt })),
      upcommingQuiz: d.upcommingQuiz === null ? null : { upcoming: upcoming.sort(byStart) },
      topicAccuracy: d.topicAccuracy || null,
    };
  },
  '/fetchAllLiveClasses': (b) => {
    org(b.orgId);
    return store.liveClasses.filter((l) => l.orgId === b.orgId);
  },
  '/checkLeacturePayment': (b, me) => {
    store.liveClasses.find((l) => l._id === b.liveId) || refuse(404, `No live class ${b.liveId}`);
    return { message: paid.has(`${me._id} ${b.liveId}`) ? 'Payment already done' : 'Transaction initiated successfully' };
  },
  '/fetchVideoDetails': (b) => store.classVideos[b.classId] || [],

  // test only, no token needed: mark a live class paid for a user
  '/test/markPaid': (b) => {
    const u = store.users.find((x) => (b.userId && x._id === b.userId) || (b.token && x.token === b.token))
      || refuse(404, 'No such user');
    store.liveClasses.find((l) => l._id === b.liveId) || refuse(404, `No live class ${b.liveId}`);
    paid.add(`${u._id} ${b.liveId}`);
    return { message: `Live class ${b.liveId} marked paid for ${u._id}` };
  },
};
const OPEN = new Set(['/test/markPaid']);

// ---- HTTP -----------------------------------------------------------------------------------
function send(res, status, body, type = 'application/json; charset=utf-8') {
  const data = type.startsWith('application/json') ? JSON.stringify(body) : body;
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(data) });
  res.end(data);
}

function serveFile(res, name) {
  const known = store.folders.some((f) => f.files.some((x) => x.name === name));
  if (!known) return send(res, 404, { message: `No file ${name}` });
  send(res, 200, `Stub content of ${name}\n`, 'text/plain; charset=utf-8');
}

const server = http.createServer((req, res) => {
  const { pathname } = new URL(req.url, 'http://localhost');
  if (req.method === 'GET' && pathname.startsWith('/files/')) {
    return serveFile(res, decodeURIComponent(pathname.slice('/files/'.length)));
  }
  const handler = routes[pathname];
  if (!handler) return send(res, 404, { message: `No call ${req.method} ${pathname}` });
  if (req.method !== 'POST') return send(res, 405, { message: `${pathname} takes POST` });

  let raw = '';
  req.setEncoding('utf8');
  req.on('data', (chunk) => { raw += chunk; });
  req.on('end', () => {
    try {
      let body;
      try { body = raw.trim() ? JSON.parse(raw) : {}; } catch (e) { refuse(400, 'The body is not JSON'); }
      if (!body || typeof body !== 'object') refuse(400, 'The body must be a JSON object');
      const token = String(req.headers.authorization || '').replace(/^Bearer\s+/i, '').trim();
      const me = store.users.find((u) => token && u.token === token);
      if (!me && !OPEN.has(pathname)) refuse(401, 'Unknown or missing token');
      const base = `http://${req.headers.host || `localhost:${server.address().port}`}`;
      send(res, 200, handler(body, me, { base }));
    } catch (e) {
      if (e instanceof Refusal) send(res, e.status, { message: e.message });
      else send(res, 500, { message: String(e && e.message) });
    }
  });
});

server.listen(port, () => console.log(`listening on ${server.address().port}`));
