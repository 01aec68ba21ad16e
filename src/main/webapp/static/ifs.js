/* Shared script of the admin screens: renders the controllers' pageList and loadTree JSON and posts their forms. */
var ifs = (function () {
	var ctx = document.body.getAttribute('data-ctx') || '';

	function url(path) {
		return ctx + '/' + path.replace(/^\//, '');
	}

	function esc(v) {
		return v == null ? '' : String(v).replace(/[&<>"']/g, function (c) {
			return '&#' + c.charCodeAt(0) + ';';
		});
	}

	function value(row, path) {
		return path.split('.').reduce(function (o, k) { return o == null ? null : o[k]; }, row);
	}

	function post(path, data) {
		return fetch(url(path), {method: 'POST', body: new URLSearchParams(data || {})})
			.then(function (r) { return r.text(); })
			.then(function (t) { try { return JSON.parse(t); } catch (e) { return t; } });
	}

	function say(el, oi) {
		el.textContent = oi && oi.operateMessage !== undefined ? oi.operateMessage : String(oi);
		el.className = 'msg ' + (oi && oi.operateSuccess ? 'ok' : 'err');
	}

	/* A paged table of pageList rows: o = {el, url, base, columns: [[property, title]...], params, suffix, links, del, sub}; sub(row) answers [path, title] of a further link, or nothing */
	function grid(o) {
		var box = document.querySelector(o.el), sfx = o.suffix || '';
		box.innerHTML = '<div></div><div class="msg"></div>';
		var el = box.firstChild, msg = box.lastChild;
		o.params = o.params || {};
		o.page = 1;
		o.rows = o.rows || 10;
		function load() {
			var p = Object.assign({page: o.page, rows: o.rows}, o.params);
			post(o.url, p).then(function (ds) {
				var h = '<table class="grid"><tr>' + o.columns.map(function (c) { return '<th>' + esc(c[1]) + '</th>'; }).join('') + '<th></th></tr>';
				(ds.rows || []).forEach(function (r) {
					h += '<tr>' + o.columns.map(function (c) { return '<td>' + esc(value(r, c[0])) + '</td>'; }).join('') + '<td>';
					(o.links || ['update', 'view']).forEach(function (l) {
						h += '<a href="' + url(o.base + '/' + l + '/' + r.id + sfx) + '">' + ({update: '修改', view: '查看'}[l] || l) + '</a> ';
					});
					var sub = o.sub && o.sub(r);
					if (sub) h += '<a href="' + url(sub[0]) + '">' + esc(sub[1]) + '</a> ';
					(o.del || ['deletes']).forEach(function (d) {
						h += '<a href="#" data-del="' + esc(d) + '" data-id="' + esc(r.id) + '">' + ({cascadeDeleteChildren: '级联删除'}[d] || '删除') + '</a> ';
					});
					h += '</td></tr>';
				});
				var pages = Math.max(1, Math.ceil((ds.total || 0) / o.rows));
				h += '</table><div class="pager">共 ' + (ds.total || 0) + ' 条，第 ' + o.page + '/' + pages + ' 页 ' +
					'<a href="#" data-page="-1">上一页</a> <a href="#" data-page="1">下一页</a></div>';
				el.innerHTML = h;
				el.querySelectorAll('[data-page]').forEach(function (a) {
					a.onclick = function (e) {
						e.preventDefault();
						var n = o.page + Number(a.getAttribute('data-page'));
						if (n >= 1 && n <= pages) { o.page = n; load(); }
					};
				});
				el.querySelectorAll('[data-del]').forEach(function (a) {
					a.onclick = function (e) {
						e.preventDefault();
						if (!confirm('确定删除？')) return;
						var d = a.getAttribute('data-del'), id = a.getAttribute('data-id');
						var req = d === 'deletes' ? post(o.base + '/deletes' + sfx, {ids: id})
							: d === 'delete?id' ? post(o.base + '/delete' + sfx, {id: id})
							: post(o.base + '/' + d + '/' + id + sfx);
						req.then(function (oi) {
							say(msg, oi);
							load();
							if (o.changed) o.changed();
						});
					};
				});
			});
		}
		o.reload = function (params) {
			if (params) Object.assign(o.params, params);
			o.page = 1;
			load();
		};
		var search = document.querySelector(o.search || '#search');
		if (search) {
			search.onsubmit = function (e) {
				e.preventDefault();
				new FormData(search).forEach(function (v, k) { o.params[k] = v; });
				o.reload();
			};
		}
		load();
		return o;
	}

	/* A tree of loadTree nodes; a click on a node calls pick(node). */
	function tree(sel, path, params, pick) {
		var el = document.querySelector(sel);
		function render(nodes) {
			return '<ul>' + (nodes || []).map(function (n) {
				return '<li><a href="#" data-id="' + esc(n.id) + '">' + esc(n.text) + '</a>' +
					(n.hidden ? ' <small>(隐藏)</small>' : '') + (n.children && n.children.length ? render(n.children) : '') + '</li>';
			}).join('') + '</ul>';
		}
		function find(nodes, id) {
			for (var i = 0; nodes && i < nodes.length; i++) {
				if (nodes[i].id === id) return nodes[i];
				var f = find(nodes[i].children, id);
				if (f) return f;
			}
			return null;
		}
		var t = {reload: function () {
			post(path, params).then(function (nodes) {
				el.innerHTML = render(nodes);
				el.querySelectorAll('a[data-id]').forEach(function (a) {
					a.onclick = function (e) {
						e.preventDefault();
						el.querySelectorAll('a.sel').forEach(function (s) { s.className = ''; });
						a.className = 'sel';
						if (pick) pick(find(nodes, a.getAttribute('data-id')));
					};
				});
			});
		}};
		t.reload();
		return t;
	}

	/* Posts a form to its action and shows the returned operateMessage, then calls done on success; inputs with data-check are first checked unique by checkForm. */
	function form(sel, check, done) {
		var f = document.querySelector(sel), msg = f.querySelector('.msg');
		f.onsubmit = function (e) {
			e.preventDefault();
			var data = new URLSearchParams(new FormData(f));
			var checks = Array.prototype.map.call(f.querySelectorAll('[data-check]'), function (i) {
				var p = new URLSearchParams(data);
				return post(check + '/' + i.name, p).then(function (ok) { return ok === true ? null : i; });
			});
			Promise.all(checks).then(function (bad) {
				bad = bad.filter(Boolean);
				if (bad.length) {
					say(msg, {operateSuccess: false, operateMessage: bad.map(function (i) { return i.getAttribute('data-check'); }).join('；')});
					return;
				}
				fetch(f.action, {method: 'POST', body: data}).then(function (r) { return r.json(); }).then(function (oi) {
					say(msg, oi);
					if (oi.operateSuccess && done) done(oi);
				});
			});
		};
	}

	return {url: url, post: post, grid: grid, tree: tree, form: form};
})();
