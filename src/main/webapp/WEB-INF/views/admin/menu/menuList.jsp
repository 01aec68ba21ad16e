<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>菜单列表</title>
</head>
<body data-ctx="${ctx}">
<h2>菜单列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add">在 <b id="parent">未选系统或菜单</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/menu/pageList', base: 'admin/menu', sub: function (r) { return ['admin/menuBindNav/query?menuId=' + r.id, '导航绑定']; },
	columns: [['code', '编码'], ['name', '名称'], ['nodeSystemName', '节点系统'], ['funcDefName', '功能'], ['url', '链接'], ['orderIndex', '排序']],
	del: ['delete', 'cascadeDeleteChildren'], changed: function () { tree.reload(); }});
var tree = ifs.tree('#tree', 'admin/menu/loadTree', {}, function (n) {
	var add = document.getElementById('add');
	document.getElementById('parent').textContent = n.text;
	if (n.type === 'Root') add.removeAttribute('href');
	else add.href = ifs.url('admin/menu/add?parentId=' + n.id + '&nodeType=' + n.type);
	grid.reload({parentId: n.type === 'Root' ? '' : n.id});
});
</script>
</body>
</html>
