<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>树型导航列表</title>
</head>
<body data-ctx="${ctx}">
<h2>树型导航列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/treeNavigation/add?parentId=${fn:escapeXml(navControlId)}&amp;navControlId=${fn:escapeXml(navControlId)}">在 <b id="parent">导航控件</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<p><a href="${ctx}/admin/navControl/query">返回导航控件定义列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
var navControlId = '${fn:escapeXml(navControlId)}';
var grid = ifs.grid({el: '#grid', url: 'admin/treeNavigation/pageList', base: 'admin/treeNavigation',
	columns: [['code', '编码'], ['name', '名称'], ['navControl.name', '导航控件'], ['funcDef.name', '功能'], ['url', '链接'], ['orderIndex', '排序']],
	del: ['delete'], changed: function () { tree.reload(); }});
var tree = ifs.tree('#tree', 'admin/treeNavigation/loadTree', {navControlId: navControlId}, function (n) {
	var add = document.getElementById('add');
	document.getElementById('parent').textContent = n.text;
	if (n.type === 'Root') add.removeAttribute('href');
	else add.href = ifs.url('admin/treeNavigation/add?parentId=' + n.id + '&navControlId=' + navControlId);
});
</script>
</body>
</html>
