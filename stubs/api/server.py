#!/usr/bin/env python3
"""Stand-in for the video site's Data API v3 and its old playlist feed, which can't be reached
here. It answers from data.json beside it: search, videos, playlists, playlistItems, the feed,
and the thumbnails those answers name, as small solid PNG images.

Usage: server.py PORT  (listens on 127.0.0.1)
"""
import json, os, re, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
VIDEOS = {v["id"]: v for v in DATA["videos"]}
PLAYLISTS = {p["id"]: p for p in DATA["playlists"]}
KINDS = {"video": "videos", "playlist": "playlists", "channel": "channels"}
# A playlist may name a video since removed from the site: playlistItems still lists it, videos doesn't.
GONE = {"title": "Deleted video", "description": "This video is unavailable.", "publishedAt": "1970-01-01T00:00:00.000Z"}


def iso_duration(seconds):
    h, m, s = seconds // 3600, seconds // 60 % 60, seconds % 60
    return "PT" + (f"{h}H" if h else "") + (f"{m}M" if m else "") + (f"{s}S" if s or not (h or m) else "")


def png(rgb, size=32):
    raw = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def videos_of(thing, kind):
    """The videos a video, playlist or channel stands for, to order it by views or likes."""
    if kind == "video":
        return [thing]
    if kind == "playlist":
        return [VIDEOS[i] for i in thing["videos"]]
    return [v for v in DATA["videos"] if v["channelId"] == thing["id"]]


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, status, body, ctype="application/json; charset=UTF-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def error(self, status, message):
        self.send(status, {"error": {"code": status, "message": message}})

    def thumb(self, name):
        return {"default": {"url": f"http://{self.headers.get('Host')}/thumb/{name}.png", "width": 120, "height": 90}}

    def snippet(self, thing):
        s = {k: thing[k] for k in ("title", "description", "publishedAt")}
        s["channelId"] = thing.get("channelId", thing["id"])
        s["thumbnails"] = self.thumb(thing["id"])
        return s

    def page(self, things, q, build):
        """One page of things, by maxResults (default 5) from the offset pageToken names."""
        start = int(q.get("pageToken", ["0"])[0] or 0)
        size = int(q.get("maxResults", ["5"])[0])
        body = {"pageInfo": {"totalResults": len(things), "resultsPerPage": size},
                "items": [build(t) for t in things[start:start + size]]}
        if start + size < len(things):
            body["nextPageToken"] = str(start + size)
        self.send(200, body)

    def do_GET(self):
        url = urlparse(self.path)
        q = parse_qs(url.query)
        arg = lambda name: q.get(name, [""])[0]
        try:
            if url.path == "/youtube/v3/search":
                kind = arg("type") or "video"
                if kind not in KINDS:
                    return self.error(400, "unknown type " + kind)
                words = arg("q").lower().split()
                found = [t for t in DATA[KINDS[kind]]
                         if all(w in (t["title"] + " " + t["description"]).lower() for w in words)
                         and (not arg("channelId") or t.get("channelId", t["id"]) == arg("channelId"))]
                order = arg("order") or "date"
                key = {"date": lambda t: t["publishedAt"],
                       "viewCount": lambda t: sum(v["viewCount"] for v in videos_of(t, kind)),
                       "rating": lambda t: sum(v["likeCount"] for v in videos_of(t, kind))}.get(order)
                if key is None:
                    return self.error(400, "unknown order " + order)
                found.sort(key=key, reverse=True)
                self.page(found, q, lambda t: {"kind": "youtube#searchResult",
                                               "id": {"kind": "youtube#" + kind, kind + "Id": t["id"]},
                                               "snippet": self.snippet(t)})
            elif url.path == "/youtube/v3/videos":
                wanted = [i for i in arg("id").split(",") if i]
                found = [VIDEOS[i] for i in wanted if i in VIDEOS]
                self.send(200, {"pageInfo": {"totalResults": len(found), "resultsPerPage": len(found)},
                                "items": [{"kind": "youtube#video", "id": v["id"], "snippet": self.snippet(v),
                                           "contentDetails": {"duration": iso_duration(v["duration"])},
                                           "statistics": {"viewCount": str(v["viewCount"]), "likeCount": str(v["likeCount"])}}
                                          for v in found]})
            elif url.path == "/youtube/v3/playlists":
                found = sorted((p for p in DATA["playlists"] if p["channelId"] == arg("channelId")),
                               key=lambda p: p["publishedAt"], reverse=True)
                self.page(found, q, lambda p: {"kind": "youtube#playlist", "id": p["id"], "snippet": self.snippet(p)})
            elif url.path == "/youtube/v3/playlistItems":
                playlist = PLAYLISTS.get(arg("playlistId"))
                if playlist is None:
                    return self.error(404, "playlist not found")
                self.page([VIDEOS.get(i, dict(GONE, id=i)) for i in playlist["videos"]], q, lambda v: {
                    "kind": "youtube#playlistItem", "id": playlist["id"] + "." + v["id"],
                    "snippet": dict(self.snippet(v), resourceId={"kind": "youtube#video", "videoId": v["id"]})})
            elif url.path.startswith("/feeds/api/playlists/"):
                playlist = PLAYLISTS.get(url.path.rsplit("/", 1)[1])
                if playlist is None:
                    return self.error(404, "playlist not found")
                start = int(arg("start-index") or 1)
                size = int(arg("max-results") or 25)
                items = [{"id": playlist["id"] + "." + v["id"], "video": {
                    "id": v["id"], "uploaded": v["publishedAt"], "title": v["title"],
                    "thumbnail": {"sqDefault": self.thumb(v["id"])["default"]["url"]},
                    "duration": v["duration"], "viewCount": v["viewCount"], "rating": v["likeCount"],
                    "description": v["description"]}} for v in (VIDEOS[i] for i in playlist["videos"] if i in VIDEOS)]
                self.send(200, {"apiVersion": "2.1", "data": {"totalItems": len(items), "startIndex": start,
                                                              "itemsPerPage": size, "items": items[start - 1:start - 1 + size]}})
            elif re.fullmatch(r"/thumb/[\w-]+\.png", url.path):
                name = url.path[len("/thumb/"):-len(".png")]
                seed = zlib.crc32(name.encode())
                self.send(200, png((64 + seed % 160, 64 + seed // 160 % 160, 64 + seed // 25600 % 160)), "image/png")
            else:
                self.error(404, "no such path " + url.path)
        except ValueError as e:
            self.error(400, str(e))


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("listening on", server.server_address, flush=True)
    server.serve_forever()
