<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>简单类型列表</title>
</head>
<body data-ctx="${ctx}">
<h2>简单类型列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="search_LIKE_simpleType.name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/simpleType/add?simpleTypeGroupId=">在 <b id="parent">未选简单类型组</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/simpleType/pageList', base: 'admin/simpleType', sub: function (r) { return ['admin/field/query/' + r.id, '字段']; },
	columns: [['code', '编码'], ['name', '名称'], ['simpleTypeGroup.name', '简单类型组'], ['isVirtual', '虚拟'], ['orderIndex', '排序']],
	del: ['delete?id']});
var tree = ifs.tree('#tree', 'admin/simpleTypeGroup/loadTree', {}, function (n) {
	document.getElementById('parent').textContent = n.text;
	document.getElementById('add').href = ifs.url('admin/simpleType/add?simpleTypeGroupId=' + (n.id === '-1' ? '' : n.id));
	grid.reload({'search_EQ_simpleTypeGroup.id': n.id === '-1' ? '' : n.id});
});
</script>
</body>
</html>
