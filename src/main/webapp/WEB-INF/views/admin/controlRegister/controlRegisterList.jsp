<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>控件注册列表</title>
</head>
<body data-ctx="${ctx}">
<h2>控件注册列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/controlRegister/add">在 <b id="parent">未选控件组</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/controlRegister/pageList', base: 'admin/controlRegister', sub: function (r) { return ['admin/controlFunc/query?controlRegisterId=' + r.id, '控制功能']; },
	columns: [['code', '编码'], ['name', '名称'], ['controlGroupName', '控件组'], ['orderIndex', '排序']]});
var tree = ifs.tree('#tree', 'admin/controlGroup/loadTree', {}, function (n) {
	document.getElementById('parent').textContent = n.text;
	document.getElementById('add').href = ifs.url('admin/controlRegister/add?controlGroupId=' + n.id);
	grid.reload({controlGroupId: n.id});
});
</script>
</body>
</html>
