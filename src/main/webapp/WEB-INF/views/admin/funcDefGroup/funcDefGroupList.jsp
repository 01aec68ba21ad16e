<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>功能定义组列表</title>
</head>
<body data-ctx="${ctx}">
<h2>功能定义组列表</h2>
<div class="side"><div id="tree"></div></div>
<div class="main">
	<form id="search"><input name="name" placeholder="名称"> <button>查询</button></form>
	<p><a id="add" href="${ctx}/admin/funcDefGroup/add?parentId=-1">在 <b id="parent">根</b> 下添加</a></p>
	<div id="grid"></div>
</div>
<script src="${ctx}/static/ifs.js"></script>
<script>
var grid = ifs.grid({el: '#grid', url: 'admin/funcDefGroup/pageList', base: 'admin/funcDefGroup',
	columns: [['code', '编码'], ['name', '名称'], ['orderIndex', '排序']],
	del: ['delete', 'cascadeDeleteChildren'], changed: function () { tree.reload(); }});
var tree = ifs.tree('#tree', 'admin/funcDefGroup/loadTree', {}, function (n) {
	document.getElementById('parent').textContent = n.text;
	document.getElementById('add').href = ifs.url('admin/funcDefGroup/add?parentId=' + n.id);
	grid.reload({parentId: n.id});
});
</script>
</body>
</html>
