<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>动作列表</title>
</head>
<body data-ctx="${ctx}">
<h2>动作列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/action/add">在 <b id="parent">未选动作组</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/action/pageList', base: 'admin/action',
	columns: [['code', '编码'], ['name', '名称'], ['actionGroup.name', '动作组'], ['orderIndex', '排序']]});
var tree = ifs.tree('#tree', 'admin/actionGroup/loadTree', {}, function (n) {
	document.getElementById('parent').textContent = n.text;
	document.getElementById('add').href = ifs.url('admin/action/add?actionGroupId=' + n.id);
	grid.reload({actionGroupId: n.id});
});
</script>
</body>
</html>
