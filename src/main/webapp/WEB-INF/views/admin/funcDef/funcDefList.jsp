<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>功能定义列表</title>
</head>
<body data-ctx="${ctx}">
<h2>功能定义列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/funcDef/add">在 <b id="parent">未选功能定义组</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/funcDef/pageList', base: 'admin/funcDef', sub: function (r) { return ['admin/funcLayout/query?funcDefId=' + r.id, '功能布局']; },
	columns: [['code', '编码'], ['name', '名称'], ['funcDefGroupName', '功能定义组'], ['orderIndex', '排序']]});
var tree = ifs.tree('#tree', 'admin/funcDefGroup/loadTree', {}, function (n) {
	document.getElementById('parent').textContent = n.text;
	document.getElementById('add').href = ifs.url('admin/funcDef/add?funcDefGroupId=' + n.id);
	grid.reload({funcDefGroupId: n.id});
});
</script>
</body>
</html>
