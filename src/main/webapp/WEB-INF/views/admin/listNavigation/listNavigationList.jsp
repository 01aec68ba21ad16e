<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>列表导航列表</title>
</head>
<body data-ctx="${ctx}">
<h2>列表导航列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/listNavigation/add?navControlId=${fn:escapeXml(navControlId)}">在 <b id="parent">导航控件</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<p><a href="${ctx}/admin/navControl/query">返回导航控件定义列表</a></p>
<script src="${ctx}/static/ifs.js"></script>
<script>
var navControlId = '${fn:escapeXml(navControlId)}';
var grid = ifs.grid({el: '#grid', url: 'admin/listNavigation/pageList', base: 'admin/listNavigation',
	columns: [['code', '编码'], ['name', '名称'], ['navControl.name', '导航控件'], ['funcDef.name', '功能'], ['url', '链接'], ['orderIndex', '排序']],
	del: ['delete'], changed: function () { tree.reload(); }});
var tree = ifs.tree('#tree', 'admin/listNavigation/loadTree', {navControlId: navControlId}, function (n) {
	if (n.type !== 'NavControl') return;
	document.getElementById('parent').textContent = n.text;
	document.getElementById('add').href = ifs.url('admin/listNavigation/add?navControlId=' + n.id);
});
</script>
</body>
</html>
